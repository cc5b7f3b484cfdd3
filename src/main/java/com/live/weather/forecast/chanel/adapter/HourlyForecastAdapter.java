/*
 * Binds a list of DataHour items to RecyclerView rows, each showing a formatted local time, a
 * weather icon and a whole-number temperature. The unit, the clock format and the time offset are
 * fixed when the adapter is built, so a settings change needs a new adapter. Taps and raw touch
 * actions on a row go to the optional listeners, which receive the row view but not its position.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.weather.forecast.chanel.models.weather.DataHour;
import com.live.weather.forecast.chanel.util.DateFormatUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.ForecastItemClickListener;
import com.live.weather.forecast.chanel.weather.ForecastItemTouchListener;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

/**
 * The horizontal strip of hours: time, icon and temperature of each hour. Either listener may be
 * null.
 */
public class HourlyForecastAdapter extends RecyclerView.Adapter<HourlyForecastAdapter.HourViewHolder> {
    private Context context;
    private ArrayList<DataHour> hours;
    /**
     * Milliseconds handed to DateFormatUtils.formatTime with each hour's time. WeatherPagerAdapter
     * passes the place's offset in hours times 3,600,000.
     */
    private int offset;
    private boolean isFahrenheit;
    private boolean isTwelveHour;
    private ForecastItemClickListener clickListener;
    private ForecastItemTouchListener touchListener;

    /**
     * Holds the four views of one inflated row, looked up once, so that binding a recycled row
     * needs no further findViewById calls.
     */
    public class HourViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public TextView timeText;
        public ImageView iconView;
        public TextView temperatureText;

        public HourViewHolder(View itemView) {
            super(itemView);
            this.itemContainer = itemView.findViewById(R.id.ll_hour);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
            this.iconView = (ImageView) itemView.findViewById(R.id.img_weather_icon);
            this.temperatureText = (TextView) itemView.findViewById(R.id.tvTemperature);
        }
    }

    public HourlyForecastAdapter(Context context, ArrayList<DataHour> hours, int offset, boolean isFahrenheit, boolean isTwelveHour,
                                 ForecastItemClickListener clickListener, ForecastItemTouchListener touchListener) {
        this.context = context;
        this.hours = hours;
        this.offset = offset;
        this.isFahrenheit = isFahrenheit;
        this.isTwelveHour = isTwelveHour;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
    }

    @Override
    public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout parameters.
        return new HourViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hour_view, parent, false));
    }

    @Override
    public void onBindViewHolder(HourViewHolder holder, int position) {
        // The list is read live, so a change to it needs a notify call, and position must stay
        // within 0..size-1.
        DataHour hour = hours.get(position);
        // getTime is in seconds. Multiplying by 1000L in long arithmetic avoids int overflow, e.g.
        // 1500000000 becomes 1500000000000 ms. "h a" prints an hour with AM/PM; "HH:mm" prints a
        // 24-hour time.
        holder.timeText.setText(DateFormatUtils.formatTime(hour.getTime() * 1000L, offset, isTwelveHour ? "h a" : "HH:mm"));
        holder.iconView.setImageResource(WeatherUtils.getIconResId(hour.getIcon()));
        // The raw temperature is treated as Fahrenheit and is converted only when Celsius is
        // chosen.
        double temperature = isFahrenheit ? hour.getTemperature() : WeatherUtils.fahrenheitToCelsius(hour.getTemperature());
        // Math.round on a double rounds halves up, e.g. 21.6 gives "22°" and -0.5 gives "0°".
        holder.temperatureText.setText(Math.round(temperature) + "°");
        // The listeners are set again on every bind because holders are recycled. The null checks
        // run at event time, when the field is read.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemAction(v, false);
                }
            }
        });
        holder.itemContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onForecastTouch(v, event.getAction());
                }
                // Returning false leaves the touch unconsumed, so the click listener still fires
                // and the list can still scroll.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }
}
