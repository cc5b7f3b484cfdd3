/*
 * Adapter over a list of DataDay for a ListView; the list is held by reference, and getView fills
 * one recycled row per day, converting temperatures by the isFahrenheit flag and choosing the
 * precipitation label by type.
 */
package com.live.weather.forecast.chanel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.util.DateFormatUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

/**
 * Rows of the daily screen: day (Today or the weekday), date, icon, min and max temperature and the chance of rain
 * or snow of each day.
 */
public class DailyListAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<DataDay> days;
    private String timeZone;
    private int offset;
    private boolean isFahrenheit;

    public DailyListAdapter(Activity context, ArrayList<DataDay> days, String timeZone, int offset,
                            boolean isFahrenheit, boolean is24Hour, boolean isTwelveHour) {
        this.context = context;
        this.days = days;
        this.timeZone = timeZone;
        this.offset = offset;
        this.isFahrenheit = isFahrenheit;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a day when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A recycled row keeps its views, and every field is set again below, so nothing from its
        // old day remains.
        if (contentView == null) {
            // Not attached to parent; the ListView adds the returned row itself.
            contentView = context.getLayoutInflater().inflate(R.layout.item_list_daily, parent, false);
        }
        DataDay day = days.get(position);
        // Seconds to milliseconds in long arithmetic, e.g. 86400 becomes 86400000.
        long timeMillis = day.getTime() * 1000L;
        ((TextView) contentView.findViewById(R.id.tvDay)).setText(DateFormatUtils.formatDate(timeMillis, offset, context));
        ((TextView) contentView.findViewById(R.id.tvDateHourly)).setText(WeatherUtils.formatDate(timeMillis, timeZone, "dd MMM"));
        ((ImageView) contentView.findViewById(R.id.ivWeather)).setImageResource(WeatherUtils.getIconResId(day.getIcon()));

        // Shown as stored when isFahrenheit, otherwise converted; Math.round rounds half up, so
        // 21.5 shows 22° and -0.5 shows 0°.
        double min = isFahrenheit ? day.getTemperatureMin() : WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin());
        double max = isFahrenheit ? day.getTemperatureMax() : WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax());
        ((TextView) contentView.findViewById(R.id.tvMinTemperature)).setText(Math.round(min) + "°");
        ((TextView) contentView.findViewById(R.id.tvMaxTemperature)).setText(Math.round(max) + "°");

        // Only a precipType equal to snow, ignoring case, picks the snow text; null or any other
        // type uses rain, and a probability of 0.35 shows 35%.
        String chanceLabel = "snow".equalsIgnoreCase(day.getPrecipType()) ? WeatherHomeFragment.snowChanceText : WeatherHomeFragment.rainChanceText;
        ((TextView) contentView.findViewById(R.id.tvPrecipProbability)).setText(chanceLabel + ": " + Math.round(day.getPrecipProbability() * 100.0) + "%");
        return contentView;
    }
}
