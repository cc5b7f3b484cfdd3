/*
 * Binds a list of DataHour records to detail rows in a list view, one row per hour. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the view's tag, so
 * recycled rows only rebind text. Temperature handling follows the metric flag given to the
 * constructor. Wind, precipitation and pressure units are read from PreferenceHelper on every
 * bind, so a changed setting shows on the next redraw. Times are shown using the timeFormat code,
 * and hideDots strips periods from the hour label.
 */
package com.live.weather.forecast.chanel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.models.weather.DataHour;
import com.live.weather.forecast.chanel.util.DateFormatUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.weather.forecast.chanel.local.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for the hourly list of weather details.
 */
public class HourlyWeatherAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Keeps the caller's list by reference, so the caller's edits show up once the list view is
     * redrawn; it must be non-null because getCount reads its size.
     */
    private ArrayList<DataHour> hours;
    private int timeFormat = 0;
    private String timeZoneId = "";
    private boolean metric;
    private boolean compact;
    private boolean hideDots;

    public HourlyWeatherAdapter(Activity context, ArrayList<DataHour> hours, String timeZoneId,
                                int timeFormat, boolean metric, boolean compact, boolean hideDots) {
        this.context = context;
        this.hours = hours;
        this.timeZoneId = timeZoneId;
        this.timeFormat = timeFormat;
        this.metric = metric;
        this.compact = compact;
        this.hideDots = hideDots;
    }


    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but every position reports type 0, so all rows share one
        // recycled layout and a recycled view always carries a ViewHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @SuppressLint(value = "")
    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflation happens only when there is no view to recycle; the child lookups are cached in
        // the tag so later binds skip findViewById.
        if (contentView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.item_list_details_wethear, null);
            holder = new ViewHolder();
            holder.timeHourText = (TextView) contentView.findViewById(R.id.tvTimeHour); //Hours
            holder.dateHourlyText = (TextView) contentView.findViewById(R.id.tvDateHourly);//tomorrow,today
            holder.humidityText = (TextView) contentView.findViewById(R.id.tvHumidity); //tvHumidity;
            holder.precipitationText = (TextView) contentView.findViewById(R.id.tvPrecipitation); //precipIntensity;
            holder.windSpeedText = (TextView) contentView.findViewById(R.id.tvWidSpeed); //tvWidSpeed
            holder.precipProbabilityText = (TextView) contentView.findViewById(R.id.tvPrecipProbability);
            holder.uvIndexText = (TextView) contentView.findViewById(R.id.tvUvIndex);
            holder.windChillText = (TextView) contentView.findViewById(R.id.tvWillChill);
            holder.dewPointText = (TextView) contentView.findViewById(R.id.tvDewPoint);
            holder.cloudCoverText = (TextView) contentView.findViewById(R.id.tvCloudCover);
            holder.pressureText = (TextView) contentView.findViewById(R.id.tvPressure);
            holder.weatherIcon = (ImageView) contentView.findViewById(R.id.ivWeather);// icon;
            holder.temperatureText = (TextView) contentView.findViewById(R.id.tvTemperature); //temperature
            holder.minTemperatureText = (TextView) contentView.findViewById(R.id.tvMinTemperature); //min temperature;
            holder.maxTemperatureText = (TextView) contentView.findViewById(R.id.tvMaxTemperature); //max Temperature;
            holder.windDirectionText = (TextView) contentView.findViewById(R.id.tvWindDrect);
            holder.dayText = (TextView) contentView.findViewById(R.id.tvDay);
            holder.typeTemperatureText = (TextView) contentView.findViewById(R.id.tvTypeTemperature); //type temperature
            holder.temperatureLayout = (LinearLayout) contentView.findViewById(R.id.llTemperature); //temperature
            holder.minMaxTemperatureLayout = (LinearLayout) contentView.findViewById(R.id.llMinMaxTemperature); //min and max temperature

            holder.summaryText = contentView.findViewById(R.id.tv_weather_summry);
            holder.blurView = contentView.findViewById(R.id.img_blur);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // These visibilities are set the same way on every bind, giving the hourly form of the
        // row: temperature block shown, min/max block and day label hidden.
        holder.blurView.setVisibility(View.GONE);
        holder.dateHourlyText.setVisibility(View.VISIBLE);
        DataHour hour = (DataHour) getItem(position);
        holder.dayText.setVisibility(View.GONE);
        holder.temperatureLayout.setVisibility(View.VISIBLE);
        holder.minMaxTemperatureLayout.setVisibility(View.GONE);


        holder.summaryText.setText(WeatherUtils.translateSummary(hour.getSummary(), context));
        // With metric set, values are rounded as stored, e.g. 21.6 shows "22"; otherwise each is
        // passed through WeatherUtils.fahrenheitToCelsius before rounding. The unit label text is
        // cleared in both cases.
        if (metric) {
            holder.dewPointText.setText(context.getString(R.string.DewPoint) + ": " + String.valueOf(Math.round(hour.getDewPoint())));
            holder.windChillText.setText(context.getText(R.string.details_weather_wind_chill) + " "
                    + String.valueOf(Math.round(hour.getApparentTemperature())));
            holder.temperatureText.setText(String.valueOf(Math.round(hour.getTemperature())));
            holder.typeTemperatureText.setText("");
        } else {

            holder.dewPointText.setText(context.getString(R.string.DewPoint) + ": " + String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getDewPoint()))));
            holder.windChillText.setText(context.getText(R.string.details_weather_wind_chill)
                    + " " + String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getApparentTemperature()))));
            holder.temperatureText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getTemperature()))));
            holder.typeTemperatureText.setText("");
        }

        // Wind unit setting, default 0: 0 converts with mphToKmh and adds the km label, 1 shows
        // the stored value with the mi label, and any other value converts with mphToMs. Each
        // result is rounded, e.g. 16.09 shows "16".
        int kindWindSpeedUnit = PreferenceHelper.getIntSPR("key_wind_speed_unit", context, 0);

        if (kindWindSpeedUnit == 0) {
            holder.windSpeedText.setText(context.getString(R.string.details_weather_wind_speed)
                    + " " + Math.round(WeatherUtils.mphToKmh(hour.getWindSpeed()))  + context.getString(R.string.distance_km));
        } else if (kindWindSpeedUnit == 1) {
            holder.windSpeedText.setText(context.getString(R.string.details_weather_wind_speed)
                    + " " + Math.round(hour.getWindSpeed()) + context.getString(R.string.distance_mi));
        } else {
            holder.windSpeedText.setText(context.getString(R.string.details_weather_wind_speed)
                    + " "
                    + Math.round(WeatherUtils.mphToMs(hour.getWindSpeed())) + context.getString(R.string.distance_mpers));
        }

        // Precip
        int kindPrecipUnit = PreferenceHelper.getIntSPR("key_precipitation_unit", context, 0);

        // Precipitation unit 0 (the default) converts with inchToMm and prints through "#.######",
        // which keeps up to six decimals and drops trailing zeros, e.g. 0.254 prints "0.254" and
        // 2.0 prints "2"; any other value uses the inch label.
        if (kindPrecipUnit == 0) {
            DecimalFormat df = new DecimalFormat("#.######");
            holder.precipitationText.setText(context.getString(R.string.details_weather_precipitation)
                    + " " + df.format(WeatherUtils.inchToMm(hour.getPrecipIntensity()))
                    + context.getString(R.string.mm_str));
        } else {
            holder.precipitationText.setText(context.getString(R.string.details_weather_precipitation)
                    + " " + String.format("", hour.getPrecipIntensity())
                    + context.getString(R.string.inch_str));
        }

        if (!hideDots) {
            // The timestamp is multiplied by 1000 to get milliseconds; the long literal keeps the
            // product in long range. The regex "\\." matches only a literal dot, so hideDots
            // removes each period from the formatted time.
            holder.timeHourText.setText(DateFormatUtils.formatTime(hour.getTime() * 1000L, timeFormat, ""));
        } else {
            holder.timeHourText.setText(DateFormatUtils.formatTime(hour.getTime() * 1000L, timeFormat, "").replaceAll("\\.", ""));
        }

        holder.dateHourlyText.setText(DateFormatUtils.formatDate(hour.getTime() * 1000L, timeFormat, context));
        // Cloud cover and humidity are fractions scaled to whole percents, e.g. 0.634 becomes 63%.
        holder.cloudCoverText.setText(context.getText(R.string.lbl_cloud_cover) + " " + String.valueOf(Math.round(hour.getCloudCover() * 100.0)) + "%");
        holder.humidityText.setText(context.getString(R.string.details_weather_humidity) + " " + String.valueOf(Math.round(hour.getHumidity() * 100.0)) + "%");

        try {
            // A precipitation type equal to "snow" in any letter case picks the snow-chance label
            // and anything else the rain-chance label, e.g. probability 0.35 shows "35%". If
            // building the text throws, the catch falls back to the generic
            // precipitation-probability string.
            if (hour.getPrecipType() != null && hour.getPrecipType().toLowerCase().equals("snow")) {
                holder.precipProbabilityText.setText(WeatherHomeFragment.snowChanceText + ": " + String.valueOf(Math.round(hour.getPrecipProbability() * 100.0)) + "%");
            } else {
                holder.precipProbabilityText.setText(WeatherHomeFragment.rainChanceText + ": " + String.valueOf(Math.round(hour.getPrecipProbability() * 100.0)) + "%");
            }
        } catch (Exception e) {
            holder.precipProbabilityText.setText(context.getText(R.string.precip_probability_str) + " " + String.valueOf(Math.round(hour.getPrecipProbability() * 100.0)) + "%");
        }

        holder.uvIndexText.setText(context.getString(R.string.uv_index_str) + " " + hour.getUvIndex());

        // Pressure unit setting, default 1: 1 shows rounded hPa, 0 mmHg, 2 atm, and any other
        // value mbar. The converted values are printed as WeatherUtils returns them, without
        // rounding.
        int kindPressureUnit = PreferenceHelper.getIntSPR("key_pressure_unit", context, 1);

        if (kindPressureUnit == 0) {
            holder.pressureText.setText(context.getString(R.string.details_weather_pressure)
                    + " " + WeatherUtils.hpaToMmHg(hour.getPressure()) + context.getString(R.string.mmhg_str));
        } else if (kindPressureUnit == 1) {
            holder.pressureText.setText(context.getString(R.string.details_weather_pressure) + " "
                    + Math.round(hour.getPressure()) + context.getString(R.string.hpa_str));
        } else if (kindPressureUnit == 2) {
            holder.pressureText.setText(context.getString(R.string.details_weather_pressure)
                    + " " + WeatherUtils.hpaToAtm(hour.getPressure()) + context.getString(R.string.atm_str));
        } else {
            holder.pressureText.setText(context.getString(R.string.details_weather_pressure)
                    + " " + WeatherUtils.hpaToMbar(hour.getPressure()) + context.getString(R.string.mbar_str));
        }


        // The icon key is mapped to a drawable id, and the wind bearing is turned into localized
        // direction text.
        holder.weatherIcon.setImageResource(WeatherUtils.getIconResId(hour.getIcon()));
        holder.windDirectionText.setText(context.getString(R.string.details_weather_wind_direct)
                + " " + WeatherUtils.getWindDirection(hour.getWindBearing(), context));

        return contentView;
    }

    /**
     * Holds one row's looked-up child views, attached to the row as its tag so a recycled row can
     * be rebound without new lookups.
     */
    public class ViewHolder {
        TextView typeTemperatureText;
        TextView timeHourText;
        TextView dateHourlyText;
        TextView humidityText;
        TextView precipProbabilityText;
        TextView precipitationText;
        TextView windSpeedText;
        TextView windChillText;
        TextView dewPointText;
        TextView cloudCoverText;
        TextView pressureText;
        TextView uvIndexText;
        TextView temperatureText;
        TextView minTemperatureText;
        TextView maxTemperatureText;
        TextView windDirectionText;
        TextView dayText;
        ImageView weatherIcon;
        LinearLayout temperatureLayout;
        LinearLayout minMaxTemperatureLayout;
        TextView summaryText;
        View blurView;
    }
}
