/*
 * Binds one row per DataDay showing a day label, an icon, and the min and max temperatures as bare
 * numbers with no unit symbol. The showFahrenheit flag passed in fixes the unit, and Celsius
 * values come from applying fahrenheitToCelsius to the stored temperatures. There are two click
 * paths: the row container reports to the ForecastItemClickListener without a position, and the
 * day label reports to the AddressItemListener with the bound position.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.live.weather.forecast.chanel.weather.ForecastItemClickListener;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

public class DayForecastAdapter extends RecyclerView.Adapter<DayForecastAdapter.DayViewHolder> {
    private AddressItemListener clickListener;
    protected Context context;
    private ArrayList<DataDay> days;
    private String dateFormat;
    /**
     * Chosen by the caller at construction; the adapter never reads the preference itself.
     */
    private boolean showFahrenheit;
    /**
     * Receives container clicks; may be null.
     */
    private ForecastItemClickListener toggleListener;

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public ImageView iconView;
        public RelativeLayout itemContainer;
        public TextView maxTempText;
        public TextView minTempText;

        public DayViewHolder(View itemView) {
            super(itemView);
            this.dayText = (TextView) itemView.findViewById(R.id.tvDayItem);
            this.minTempText = (TextView) itemView.findViewById(R.id.tvMinTemperature);
            this.maxTempText = (TextView) itemView.findViewById(R.id.tvMaxTemperature);
            this.iconView = (ImageView) itemView.findViewById(R.id.ivIconDay);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_day);
        }
    }

    public DayForecastAdapter(Context context, ArrayList<DataDay> days, String dateFormat, boolean showFahrenheit, ForecastItemClickListener listener, AddressItemListener clickListener) {
        this.context = context;
        this.days = days;
        this.dateFormat = dateFormat;
        this.showFahrenheit = showFahrenheit;
        this.toggleListener = listener;
        this.clickListener = clickListener;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one.
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, final int position) {
        DataDay day = this.days.get(position);
        // The raw getTime value goes to formatDayLabel together with the context, with no scaling
        // here.
        String formatDate = WeatherUtils.formatDayLabel(day.getTime(), this.dateFormat, this.context);
        // The label is parsed as HTML only when an AddressItemListener is present; otherwise the
        // text is set as is.
        if (this.clickListener != null) {
            // API 24 and above use the overload of Html.fromHtml that takes flags; older releases
            // only offer the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                holder.dayText.setText(Html.fromHtml("" + formatDate + "", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.dayText.setText(Html.fromHtml("" + formatDate + ""));
            }
        } else {
            holder.dayText.setText(formatDate);
        }
        holder.iconView.setImageResource(WeatherUtils.getIconResId(day.getIcon()));
        // These rounded values only decide whether a leading zero is needed. The text rounds again
        // and gets the same result.
        long roundedMax = Math.round(day.getTemperatureMax());
        long roundedMin = Math.round(day.getTemperatureMin());
        long roundedMaxCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax()));
        long roundedMinCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin()));
        // Single-digit non-negative temperatures get a leading zero.
        if (this.showFahrenheit) {
            // For example, 7 shows "07", 12 shows "12" and -3 shows "-3".
            if (roundedMin >= 10 || roundedMin < 0) {
                holder.minTempText.setText("" + Math.round(day.getTemperatureMin()));
            } else {
                holder.minTempText.setText("0" + Math.round(day.getTemperatureMin()));
            }
            if (roundedMax >= 10 || roundedMax < 0) {
                holder.maxTempText.setText("" + Math.round(day.getTemperatureMax()));
            } else {
                holder.maxTempText.setText("0" + Math.round(day.getTemperatureMax()));
            }
        } else {
            // The same rule applied to the Celsius values: a maximum that rounds to 4 in Celsius
            // shows "04".
            if (roundedMaxCelsius >= 10 || roundedMaxCelsius < 0) {
                holder.maxTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())) + "");
            } else {
                holder.maxTempText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())));
            }
            if (roundedMinCelsius >= 10 || roundedMinCelsius < 0) {
                holder.minTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin())));
            } else {
                holder.minTempText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin())));
            }
        }
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container click passes no position, only false.
                if (DayForecastAdapter.this.toggleListener != null) {
                    DayForecastAdapter.this.toggleListener.onItemAction(v, false);
                }
            }
        });
        holder.dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label reports the position captured at this bind.
                if (DayForecastAdapter.this.clickListener != null) {
                    DayForecastAdapter.this.clickListener.onItemClick(v, position, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }
}
