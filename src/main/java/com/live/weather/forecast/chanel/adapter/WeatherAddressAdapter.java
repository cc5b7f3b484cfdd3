/*
 * Backs a ListView of saved addresses, where each row shows current weather for one address plus a
 * horizontal strip of daily forecasts. getView inflates a fresh row and looks up cached weather by
 * a "lat,lng" key. On a cache miss it starts a network request whose success handler parses and
 * caches the response, then reloads the whole list so the row binds again with data.
 * bindAddressItem fills the row, converting temperature, precipitation and time formats according
 * to the unit fields that updatePreferences reads from preferences. The inner DailyForecastAdapter
 * renders one cell per daily entry and reads the same outer temperature unit.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.network.WeatherRequest;
import com.live.weather.forecast.chanel.util.DateFormatUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeatherAddressAdapter extends BaseAdapter {

    private Context               context;
    /**
     * Positions passed in by the ListView index into this list. It is refilled in place by
     * reloadAddresses and never replaced.
     */
    private ArrayList<Address>    addresses        = new ArrayList<Address>();
    /**
     * Overwritten by every getView call that misses the cache, so it only references the most
     * recently started request.
     */
    WeatherRequest                weatherRequest;
    /**
     * These defaults never survive construction, because the constructor calls updatePreferences,
     * which overwrites both fields.
     */
    private String                temperatureUnit  = "C";
    private String                timeFormat  = "12h";

    public WeatherAddressAdapter(Context context) {
        this.context = context;
        // With a null context no addresses are loaded and the list stays empty.
        if (this.context != null) {
            addresses.addAll(ApplicationModules.getAddressList(context));
        }
        updatePreferences(context);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    public Address getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The convertView argument is ignored, so every call inflates and binds a new row,
        // including a new nested forecast adapter.
        view = LayoutInflater.from(context).inflate(R.layout.item_list_address_weather, parent, false);
        final Address address = getAddress(position);
        if (address != null && address.getGeometry() != null) {
            // The cache key joins latitude and longitude with a comma, for example 21.03 and
            // 105.85 give "21.03,105.85". The success callback rebuilds the key the same way, so
            // saving and lookup match.
            String latLng = address.getGeometry().getLocation().getLat() + "," + address.getGeometry().getLocation().getLng();
            final WeatherEntity weatherEntity = ApplicationModules.getInstants().getWeatherData(context, latLng);
            // On a miss, the row is bound right away with a null entity and shows placeholders.
            // Every getView call for a still-uncached address starts its own request.
            if (weatherEntity == null) {
                weatherRequest = new WeatherRequest(new ResponseListener() {
                    @Override
                    public void onRequestSuccess(RequestType requestType, String responseStr, String tag) {
                        WeatherEntity weatherEntity = WeatherUtils.parseWeatherEntity(responseStr);
                        String latLng = address.getGeometry().getLocation().getLat() + "," + address.getGeometry().getLocation().getLng();
                        ApplicationModules.getInstants().saveWeatherData(context, latLng, weatherEntity);
                        // Reloading notifies the ListView, so getView runs again and now finds the
                        // cached entity for this address.
                        reloadAddresses();
                    }
                    @Override
                    public void onRequestError(RequestType requestType, int errorCode, String errorStr) {
                    }
                });
                weatherRequest.requestWeather(address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng(), 0L);
            }
            bindAddressItem(view, address, weatherEntity);
        } else {
            // An address without geometry gets no request and is bound with no weather.
            bindAddressItem(view, address, null);
        }

        return view;
    }


    private void bindAddressItem(View root, final Address address, final WeatherEntity weatherEntity) {
        final TextView tvAddress = (TextView) root.findViewById(R.id.tv_address_widget);
        final TextView tvDay = (TextView) root.findViewById(R.id.tv_day_widget);
        final TextView tvHumidity = (TextView) root.findViewById(R.id.hudimity);
        final TextView tvPrecipitation = (TextView) root.findViewById(R.id.precipitation);
        final TextView tvUpdated = (TextView) root.findViewById(R.id.updated_time);
        final TextView tvSummary = (TextView) root.findViewById(R.id.tv_summary_widget);
        final TextView tvTemperature = (TextView) root.findViewById(R.id.tv_temperature_widget);
        final TextView tvTemperatureType = (TextView) root.findViewById(R.id.tv_temperature_type);
        final TextView tvMaxTemp = (TextView) root.findViewById(R.id.max_temp);
        final TextView tvMinTemp = (TextView) root.findViewById(R.id.min_temp);
        final TextView tvUVIndex = (TextView) root.findViewById(R.id.uv_index);
        ImageView imgIcon = (ImageView) root.findViewById(R.id.img_weather_icon);
        LinearLayout llNavigation = (LinearLayout) root.findViewById(R.id.main_view);

        // The strip gets its own adapter on every bind; with a null entity that adapter's day list
        // is empty.
        RecyclerView nHourList = (RecyclerView) root.findViewById(R.id.nav_recycler_day);
        LinearLayoutManager hourLayoutMgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        nHourList.setLayoutManager(hourLayoutMgr);
        DailyForecastAdapter mHourlyAdapter = new DailyForecastAdapter(weatherEntity);
        nHourList.setAdapter(mHourlyAdapter);
        // Device offset in milliseconds, with the DST saving added only if DST applies right now.
        // For example, a raw +1 h (3,600,000) plus a 1 h saving gives 7,200,000.
        TimeZone tz = TimeZone.getDefault();
        int timezoneOffset = tz.getRawOffset();
        if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
            timezoneOffset += tz.getDSTSavings();
        }
        tvAddress.setText(address.getFormatted_address());

        // The listener is attached before the null check, so rows without weather are still
        // clickable and pass a null entity to the details view.
        llNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherHomeFragment.getInstance().showDailyDetails(address, weatherEntity);
            }
        });

        // This also overwrites the address text set above with "--". Humidity, min/max and the
        // other fields keep their layout defaults, because the row is freshly inflated.
        if (weatherEntity == null) {
            tvAddress.setText("--");
            tvSummary.setText("--");

            tvTemperature.setText("");
            tvTemperatureType.setText("");
            return;
        }
        // Humidity is a fraction; 0.63 × 100 rounds to 63, shown as "63%".
        tvHumidity.setText(Math.round(weatherEntity.getCurrently().getHumidity() * 100) + "%");
        imgIcon.setImageResource(WeatherUtils.getIconResId(weatherEntity.getCurrently().getIcon()));
        // Precipitation unit 0 means millimetres; the inch value is converted and printed with up
        // to six decimals and no trailing zeros, so 2.0 prints as "2". Any other unit value prints
        // the raw inch value.
        if (PreferenceHelper.getIntSPR("key_precipitation_unit", context, 0) == 0) {
            tvPrecipitation.setText(new DecimalFormat("#.######").format(WeatherUtils.inchToMm(weatherEntity.getCurrently().getPrecipIntensity())) + context.getString(R.string.mm_str));
        } else {
            tvPrecipitation.setText(weatherEntity.getCurrently().getPrecipIntensity() + context.getString(R.string.inch_str));
        }
        int offset = 0;
        // The offset string is taken as hours; "5.5" becomes 5.5 × 3,600,000 = 19,800,000 ms. If
        // parsing fails, the value stays 0 and the exception is logged.
        try {
            offset = (int)(Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        // The device time zone always takes precedence over the forecast offset
        if (offset != timezoneOffset) {
            offset = timezoneOffset;
        }
        // The update time follows the 12h/24h setting; upper-casing makes the AM/PM marker
        // capitals wherever the locale prints it in lowercase.
        if (timeFormat.equals("12h")) {
            tvUpdated.setText(UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "hh:mm a").toUpperCase());
        } else {
            tvUpdated.setText(UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "HH:mm").toUpperCase());
        }
        // Seconds are converted to milliseconds with a long multiplier, so 1,600,000,000 s does
        // not overflow int's 2,147,483,647. The text is the weekday, a comma, then day, month name
        // and year.
        String timeOfDayFormatted = DateFormatUtils.formatDate(weatherEntity.getCurrently().getTime() * 1000L, offset, "EEE", context)
                + ", " + DateFormatUtils.formatDate(weatherEntity.getCurrently().getTime() * 1000L, offset, "dd MMM yyyy", context);
        tvDay.setText(timeOfDayFormatted);
        DateFormatUtils.getDateFormat(offset, "yyMMddHH");
        DateFormatUtils.formatTime(weatherEntity.getCurrently().getTime() * 1000L, offset, "yyMMddHH");

        tvAddress.setText(address.getFormatted_address());
        tvSummary.setText(WeatherUtils.translateSummary(weatherEntity.getCurrently().getSummary(), context));
        // In the Celsius branch the source temperature is rounded before conversion and the result
        // is rounded again, so 71.6 is first turned into 72.
        if (temperatureUnit.equals("C")) {
            tvTemperature.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature()))));
            tvTemperatureType.setText("" + (char) 0x00B0 + " C");
            // Min and max come only from the first daily entry, so this path needs at least one
            // entry in the daily data.
            DataDay day = weatherEntity.getDaily().getData().get(0);
            tvMinTemp.setText(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(day.getTemperatureMin()))) + "°C");
            tvMaxTemp.setText(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(day.getTemperatureMax()))) + "°C");
        } else {
            tvTemperature.setText("" + Math.round(weatherEntity.getCurrently().getTemperature()));
            tvTemperatureType.setText("" + (char) 0x00B0 + " F");
            DataDay day = weatherEntity.getDaily().getData().get(0);
            tvMinTemp.setText(Math.round(day.getTemperatureMin()) + "°F");
            tvMaxTemp.setText(Math.round(day.getTemperatureMax()) + "°F");
        }
        tvUVIndex.setText(weatherEntity.getCurrently().getUvIndex());
    }

    /**
     * This is a non-static inner class, so it reads the outer temperatureUnit each time a cell is
     * bound.
     */
    private class DailyForecastAdapter extends RecyclerView.Adapter {
        ArrayList<DataDay>    days     = new ArrayList<DataDay>();
        String                timezone = "";

        DailyForecastAdapter(WeatherEntity weatherEntity) {
            if (weatherEntity != null) {
                // Holds the entity's own daily list rather than a copy. With a null entity it
                // keeps an empty list and an empty timezone.
                days = weatherEntity.getDaily().getData();
                timezone = weatherEntity.getTimezone();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_list_hour, parent, false);
            return new HourViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HourViewHolder hourVH = (HourViewHolder) holder;
            DataDay day = days.get(position);
            hourVH.iconView.setImageResource(WeatherUtils.getIconResId(day.getIcon()));
            // Day names are formatted with the entity's timezone string, whereas the row header
            // uses the numeric device offset.
            String date = WeatherUtils.formatDate(day.getTime() * 1000L, timezone, "EEE");
            // The first cell always shows the "today" string in place of its weekday.
            if (position == 0) {
                hourVH.timeView.setText(R.string.time_today);
            } else {
                hourVH.timeView.setText(date);
            }
            if (temperatureUnit.equals("C")) {
                hourVH.minTempView.setText(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(day.getTemperatureMin()))) + "°C");
                hourVH.maxTempView.setText(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(day.getTemperatureMax()))) + "°C");
            } else {
                hourVH.minTempView.setText(Math.round(day.getTemperatureMin()) + "°F");
                hourVH.maxTempView.setText(Math.round(day.getTemperatureMax()) + "°F");
            }
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        /**
         * Holds the icon, label and min/max views of one day cell, looked up once per inflated
         * cell.
         */
        public class HourViewHolder extends RecyclerView.ViewHolder {
            ImageView   iconView;
            TextView    timeView;
            TextView    minTempView;
            TextView    maxTempView;

            public HourViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.img_weather_icon);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                minTempView = (TextView) itemView.findViewById(R.id.tv_temperature_min);
                maxTempView = (TextView) itemView.findViewById(R.id.tv_temperature_max);
            }
        }
    }

    /**
     * Both preferences are stored as strings. Only a case-insensitive "true" selects 12h or
     * Fahrenheit; anything else, including null, gives 24h and Celsius. The new values apply on
     * the next bind, since this method does not refresh any views.
     */
    public void updatePreferences(Context context) {
        String timeFormat = PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", context);
        if (Boolean.parseBoolean(timeFormat) == true) {
            this.timeFormat = "12h";
        } else {
            this.timeFormat = "24h";
        }
        String isFahrenheit = PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", context);
        if (Boolean.parseBoolean(isFahrenheit) == true) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }
    }

    /**
     * Clears the list and reloads it from storage, then sends both notifications. The second
     * notification tells attached views that the old data is no longer valid. Every visible row is
     * rebuilt, so addresses still uncached start new requests.
     */
    public void reloadAddresses() {
        addresses.clear();
        addresses.addAll(ApplicationModules.getAddressList(context));
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
    }

}
