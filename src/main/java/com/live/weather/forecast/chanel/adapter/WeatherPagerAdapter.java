/*
 * Supplies the two fixed pages of a ViewPager from one WeatherEntity and the place name. Both
 * pages read the unit and clock preferences when they are built. A minute-tick receiver registered
 * in the constructor keeps page 0's clock current until release() is called. Every button on both
 * pages routes through onClick to the ItemActionListener, and the hourly strip's row taps go to
 * forecastListener.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.weather.Currently;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.util.NotificationHelper;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.ForecastItemClickListener;
import com.live.weather.forecast.chanel.weather.ViewActionListener;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

/**
 * The two pages of the lock screen. Page 0: clock, date and the current weather of the place, with
 * the camera (open the app) and unlock buttons. Page 1: the coming hours, rate, share and done.
 * The clock follows the minute ticks until release().
 */
public class WeatherPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private WeatherEntity weatherEntity;
    private String addressName;
    private ItemActionListener itemActionListener;
    private ForecastItemClickListener forecastListener;
    private ViewActionListener viewActionListener;
    /**
     * These point at the views of the most recently built page 0, and each tick writes into them.
     */
    private TextView timeText;
    private TextView dateText;

    /**
     * Adds no methods to ForecastItemClickListener; it is the type of the listener that receives
     * the page buttons.
     */
    public interface ItemActionListener extends ForecastItemClickListener {
    }

    /**
     * Android delivers ACTION_TIME_TICK once a minute, and only to receivers registered in code,
     * so this receiver is registered at runtime rather than declared.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    public WeatherPagerAdapter(Context context, WeatherEntity weatherEntity, String addressName, ItemActionListener itemActionListener,
                               ForecastItemClickListener forecastListener, ViewActionListener viewActionListener,
                               NotificationHelper iconHelper, ViewPager viewPager) {
        this.context = context;
        this.weatherEntity = weatherEntity;
        this.addressName = addressName;
        this.itemActionListener = itemActionListener;
        this.forecastListener = forecastListener;
        this.viewActionListener = viewActionListener;
        // The registration lasts until release(). Without a release call the receiver and its
        // context stay registered, and a second release call makes unregisterReceiver throw
        // IllegalArgumentException.
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void release() {
        context.unregisterReceiver(timeTickReceiver);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // The unit is stored as a string. A missing key gives null, parseBoolean(null) is false,
        // and the page shows Celsius. Because the preference is read per page, a page built after
        // a settings change uses the new unit.
        boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", context));
        if (position == 0) {
            page = LayoutInflater.from(context).inflate(R.layout.page_lock_weather, container, false);
            timeText = (TextView) page.findViewById(R.id.tv_lock_time);
            dateText = (TextView) page.findViewById(R.id.tv_lock_date);
            // Fills the clock at once, so the page does not wait up to a minute for the first
            // tick.
            updateClock();
            page.findViewById(R.id.iv_camera_lock).setOnClickListener(this);
            page.findViewById(R.id.iv_unlock).setOnClickListener(this);
            // Without current conditions the weather views keep their layout contents, while the
            // clock and buttons still work.
            if (weatherEntity != null && weatherEntity.getCurrently() != null) {
                Currently currently = weatherEntity.getCurrently();
                double temperature = isFahrenheit ? currently.getTemperature() : WeatherUtils.fahrenheitToCelsius(currently.getTemperature());
                ((TextView) page.findViewById(R.id.tv_lock_address)).setText(addressName);
                ((TextView) page.findViewById(R.id.tv_lock_temperature)).setText(Math.round(temperature) + "°");
                ((TextView) page.findViewById(R.id.tv_lock_summary)).setText(WeatherUtils.translateSummary(currently.getSummary(), context));
                ((ImageView) page.findViewById(R.id.iv_lock_weather)).setImageResource(WeatherUtils.getIconResId(currently.getIcon()));
            }
        } else {
            page = LayoutInflater.from(context).inflate(R.layout.page_lock_details, container, false);
            page.findViewById(R.id.iv_rate_details_lock).setOnClickListener(this);
            page.findViewById(R.id.iv_share_details_lock).setOnClickListener(this);
            page.findViewById(R.id.tvDoneLock).setOnClickListener(this);
            if (weatherEntity != null && weatherEntity.getHourly() != null) {
                RecyclerView hourList = (RecyclerView) page.findViewById(R.id.rv_lock_hours);
                hourList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The offset string is in hours and becomes milliseconds, e.g. "5.5" gives
                // 19,800,000. Float.parseFloat throws on null or non-numeric text, so hourly data
                // needs an offset.
                int offset = (int) (Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000);
                // No touch listener is passed, so the strip forwards only row taps, and those go
                // to forecastListener.
                hourList.setAdapter(new HourlyForecastAdapter(context, weatherEntity.getHourly().getData(), offset,
                        isFahrenheit, isTwelveHourFormat(), forecastListener, null));
                // The strip scrolls sideways, so the pager must not take its drags.
                hourList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Runs on every touch event of the strip, including down, move and up,
                        // before the list handles it. Returning false still lets the RecyclerView
                        // scroll.
                        viewActionListener.requestDisallowIntercept();
                        return false;
                    }
                });
            }
        }
        // The page must be added to the container and the same object returned, or
        // isViewFromObject and destroyItem will not find it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // All five buttons arrive here, so the listener has to tell them apart by the id of v.
        itemActionListener.onItemAction(v, false);
    }

    private boolean isTwelveHourFormat() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", context));
    }

    private void updateClock() {
        // A tick can arrive before page 0 exists. dateText is assigned in the same step as
        // timeText, so it is non-null whenever timeText is.
        if (timeText != null) {
            long now = System.currentTimeMillis();
            timeText.setText(UtilsLib.getDateTime(now, isTwelveHourFormat() ? "hh:mm a" : "HH:mm"));
            // "EEEE, dd MMMM" prints the full weekday, a two-digit day and the full month name.
            dateText.setText(UtilsLib.getDateTime(now, "EEEE, dd MMMM"));
        }
    }
}
