/*
 * Posts one weather notification for the selected place as queued background work. onHandleWork
 * picks an address, loads cached weather keyed by "lat,lng" and posts it at once; when that cache
 * is stale and the network is up, it sends a request. The success callback parses the body on an
 * AsyncTask, stores it and posts again. The address, addressName and weatherData fields carry
 * state from fetchLocationWeather to the task and to showNotification, which posts only when
 * weatherData is set.
 */
package com.live.weather.forecast.chanel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.MyJobIntentService;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.weather.Currently;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.network.WeatherRequest;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Acts as its own response listener, so request results come back to onRequestSuccess on this
 * instance.
 */
public class AlarmService extends MyJobIntentService implements ResponseListener, Response.ErrorListener {

    /**
     * Holds at most one parse task; a newer response cancels the running one before starting
     * another.
     */
    private WeatherFetchTask weatherTask;
    private Address address = new Address();
    private String addressName;
    /**
     * Weather to display: first the cached entry, then a freshly parsed result once one arrives.
     */
    private WeatherEntity weatherData;
    private PreferenceHelper preferenceHelper = new PreferenceHelper();

    public static void enqueueAlarm(Context context, Intent intent) {
        try {
            Log.d("AlarmService","enqueueWork");
            // Job ID 1990 puts all alarm work in one queue; an exception from enqueuing is only
            // logged, so that tick sends no notification.
            enqueueWork(context, AlarmService.class, 1990, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d("AlarmService","onHandleIntent");
        fetchLocationWeather();
    }

    private void showNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Without weather data nothing is posted, and any earlier notification stays as it was.
        if (weatherData != null) {
            Currently currently = weatherData.getCurrently();

            // The stored temperature is passed to fahrenheitToCelsius for °C and shown raw for °F.
            // Math.round rounds halves up, so 20.5 shows as 21.
            String summary = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + "°C (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", this))) {
                summary = Math.round(currently.getTemperature()) + "°F (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            }
            int iconRes = WeatherUtils.getIconResId(currently.getIcon());

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From API 26 a channel is required; every other channel of the app is deleted so only
            // the fixed weather channel remains, named after the current place.
            if (Build.VERSION.SDK_INT >= 26) {
                CharSequence name = addressName;
                try {
                    for (final NotificationChannel nc : nm.getNotificationChannels()) {
                        if (!"com.live.weather.forecast.chanel_Notification_weather_3.12.222".equals(nc.getId())) {
                            nm.deleteNotificationChannel(nc.getId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On API 26 and later the channel's low importance, not setDefaults, decides sound
                // and alerting.
                NotificationChannel channel_weather = new NotificationChannel("com.live.weather.forecast.chanel_Notification_weather_3.12.222", name, NotificationManager.IMPORTANCE_LOW);
                builder = new Notification.Builder(this, "com.live.weather.forecast.chanel_Notification_weather_3.12.222");
                nm.createNotificationChannel(channel_weather);
            } else {
                builder = new Notification.Builder(this);
            }
            // Fixed ID 1100 makes each post replace the previous one; fetchLocationWeather cancels
            // the same ID when no address is set.
            int ID = 1100;
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for
            // MainActivity before making a new one, so only the newest notification tap opens the
            // app.
            nm.notify(ID,
                    builder.setContentIntent(PendingIntent.getActivity(this, 0,
                            notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT))
                            .setContentTitle(addressName)
                            .setContentText(summary)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(iconRes)
                            .build());
        }
    }

    private void fetchLocationWeather() {
        // With current location on, the single stored address object is used; otherwise the first
        // saved address in the list, if there is one.
        boolean current_location = preferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);

        Type mAddress = new TypeToken<Address>() {
        }.getType();
        // Reset so an address from an earlier run is never reused when neither source yields one.
        address = null;
        if (current_location) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", mAddress, this);
        } else {
            List<Address> addressList = Preference.getAddressList(this);
            if (addressList != null && addressList.size() != 0) {
                address = addressList.get(0);
            }
        }

        // With no place to report, any existing weather notification is removed.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1100);
        }

        // An address that lacks geometry or location is skipped without cancelling the
        // notification.
        if (address != null && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
            addressName = address.getFormatted_address();
            double lat = address.getGeometry().getLocation().getLat();
            double lng = address.getGeometry().getLocation().getLng();
            // The key joins the doubles' default string forms, so 21.0285 and 105.8048 give
            // "21.0285,105.8048"; WeatherFetchTask builds the save key the same way, so both reach
            // the same entry.
            String pos = lat + "," + lng;
            weatherData = ApplicationModules.getInstants().getWeatherData(this, pos);

            // Cached data is posted before the freshness check, so a stale reading stays visible
            // until a new one arrives.
            showNotification();
            // Cached data younger than the update interval is used as is
            if (weatherData != null
                    && (System.currentTimeMillis() - weatherData.getUpdatedTime()) < WeatherUtils.WEATHER_UPDATE_INTERVAL) {
                DebugLog.loge("\nUse data in DB - Data updated: " +
                        UtilsLib.getDateTime(weatherData.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                return;
            }
            // When offline with stale data, the stale notification is left in place.
            if (WeatherUtils.isNetworkConnect(this)) {
                WeatherRequest weatherRequest = new WeatherRequest(RequestType.NOTIFI_WEATHER, this);
                // This instance was passed as the listener above, so the response arrives in
                // onRequestSuccess.
                weatherRequest.requestWeather(lat, lng, 0L);
            }
        }
    }

    @Override
    public void onRequestSuccess(RequestType type, String weatherResponse, String url) {
        // Only notification weather requests are handled; other request types are ignored.
        if (type.equals(RequestType.NOTIFI_WEATHER)) {
            if (weatherTask != null) {
                weatherTask.cancel(true);
                weatherTask = null;
            }
            weatherTask = new WeatherFetchTask(AlarmService.this, weatherResponse);
            weatherTask.execute(new String[]{""});
        }
    }

    @Override
    public void onRequestError(RequestType type, int errorCode, String url) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Parses and stores the response on a background thread, then reposts the notification on the
     * main thread in onPostExecute.
     */
    private class WeatherFetchTask extends AsyncTask<String, Void, Boolean> {
        String coordinates;
        Context appContext;
        WeatherEntity weatherResult = null;

        WeatherFetchTask(Context context, String coordinate) {
            coordinates = coordinate;
            appContext = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Despite its name, coordinates holds the response body passed from
            // onRequestSuccess.
            weatherResult = WeatherUtils.parseWeatherEntity(coordinates);
            // In case of fetch data from web complete
            if (weatherResult != null) {
                // Stamps the fetch time, which fetchLocationWeather compares with
                // WEATHER_UPDATE_INTERVAL to decide whether the cache is fresh.
                weatherResult.setUpdatedTime(System.currentTimeMillis());
                // Reads the address field as it is when the task runs; missing geometry throws
                // inside the try and skips only the save.
                if (address != null) {
                    weatherResult.setAddressFormatted(address.getFormatted_address());
                    try {
                        double lat = address.getGeometry().getLocation().getLat();
                        double lng = address.getGeometry().getLocation().getLng();
                        String pos = lat + "," + lng;
                        ApplicationModules.getInstants().saveWeatherData(appContext, pos, weatherResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result is always true; whether parsing worked is judged from weatherResult
            // instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onFetchComplete(aBoolean);
        }

        protected void onFetchComplete(Boolean isComplete) {
            // A failed parse keeps the earlier weatherData, so the notification is reposted with
            // the old values.
            if (weatherResult != null) {
                weatherData = weatherResult;
            }
            showNotification();
        }
    }
}
