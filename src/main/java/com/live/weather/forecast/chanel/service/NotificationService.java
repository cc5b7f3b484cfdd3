/*
 * Keeps an ongoing notification with the current temperature for one address. Each handled intent
 * picks the address, either the stored current location or the first saved address, and loads
 * cached weather for its "lat,lng" key on a background task. The cached data is posted, and a
 * request is sent when nothing is cached or the cache is older than
 * WeatherUtils.WEATHER_UPDATE_INTERVAL. The response is parsed on FetchWeatherTask, which sets
 * cachedWeather, reposts the notification and saves the entity. Every path either posts or cancels
 * notification id 1122.
 */
package com.live.weather.forecast.chanel.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.coreui.R;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.util.NotificationHelper;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.weather.Currently;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.WeatherRequest;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;
import java.util.List;

public class NotificationService extends IntentService implements ResponseListener, Response.ErrorListener {

    /**
     * Holds the latest parse task so that a newer response cancels the previous one.
     */
    private FetchWeatherTask weatherTask;
    private String addressName;
    /**
     * Shared by both tasks and updateNotification; both tasks write it on background threads.
     */
    private WeatherEntity cachedWeather;
    private Address address = new Address();

    private PreferenceHelper preferenceHelper = new PreferenceHelper();

    public NotificationService() {
        super(NotificationService.class.getSimpleName());

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only starts the cache load; the notification is updated later from the task callbacks.
        refreshAddress();
    }

    public void refreshAddress() {
        // When KEY_CURRENT_LOCATION is true, the address comes from a JSON object in preferences;
        // otherwise the first saved address is used.
        final boolean isCurrentLocation = preferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        Type addressType = new TypeToken<Address>() {
        }.getType();
        address = null;
        if (isCurrentLocation) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", addressType, this);
        } else {
            List<Address> addressList = Preference.getAddressList(this);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0);
            }
        }
        // Without an address, the notification is cancelled and nothing else runs.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1122);
        }
        if (address != null) {
            if (address.getGeometry() != null && address.getGeometry().getLocation() != null) {
                addressName = address.getFormatted_address();
                double latitude = address.getGeometry().getLocation().getLat();
                double longitude = address.getGeometry().getLocation().getLng();
                synchronized (this) {
                    // Same key form as LockScreen's save key, so both read and write the same
                    // cached entries.
                    String location = latitude + "," + longitude;
                    new LoadCachedWeatherTask(this, location, latitude, longitude).execute("");
                }
            }
        }
    }

    /**
     * Builds and posts the notification from cachedWeather. When KEY_NOTIFICATION_ONGOING is off,
     * the notification is cancelled; when nothing is cached, the existing notification is left as
     * it is.
     */
    public void updateNotification() {
        if (!preferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this)) {
            NotificationManagerCompat.from(this).cancel(1122);
            return;
        }
        if (cachedWeather == null) {
            return;
        }
        Currently currently = cachedWeather.getCurrently();
        // The setting is stored as a string; any value other than "true", in any case, means
        // Celsius.
        boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", this));
        int temp;
        String curTemp;
        if (isFahrenheit) {
            // The raw temperature is treated as Fahrenheit, since the Celsius branch converts it.
            temp = (int) Math.round(currently.getTemperature());
            curTemp = temp + "\u00B0F" + " (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            // Only the icon number changes here, because curTemp is already built: -5 becomes 145
            // and -130 becomes 270, while values below -130 stay negative.
            if (-130 <= temp && temp <= -1) {
                temp = 140 - temp;
            }
        } else {
            temp = (int) Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
            curTemp = temp + "\u00B0C" + " (" + WeatherUtils.translateSummary(currently.getSummary(), this) + ")";
            // Same remapping for Celsius: -5 becomes 65 and -60 becomes 120.
            if (-60 <= temp && temp <= -1) {
                temp = 60 - temp;
            }
        }

        RemoteViews remoteViewSmall = new RemoteViews(getPackageName(), com.weather.forecast.chanel.local.R.layout.notification_weather);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags; tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder nBuilder;
        // Android O and later need a channel for the builder. Every other channel the app has is
        // deleted first so only this id remains, and the channel is named after the address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "com.live.weather.forecast.chanel_Notification_weather_3.12.222";
            try {
                List<NotificationChannel> channels = nManager.getNotificationChannels();
                for (NotificationChannel channel : channels) {
                    if (!channelId.equals(channel.getId())) {
                        nManager.deleteNotificationChannel(channel.getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationChannel channel = new NotificationChannel(channelId, addressName, NotificationManager.IMPORTANCE_LOW);
            nBuilder = new Notification.Builder(this, channelId);
            nManager.createNotificationChannel(channel);
        } else {
            nBuilder = new Notification.Builder(this);
        }

        if (isFahrenheit) {
            nBuilder.setSmallIcon(NotificationHelper.getFahrenheitIcon(temp));
        } else {
            nBuilder.setSmallIcon(NotificationHelper.getCelsiusIcon(temp));
        }
        // The shown time is HH:mm, or hh:mm a when isTwelveHourFormat is true, for example 14:05
        // or 02:05 PM.
        String default24Formated = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");
        String defaultFormated =
                (isTwelveHourFormat()) ?
                        UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a") : default24Formated;

        remoteViewSmall.setTextViewText(com.weather.forecast.chanel.local.R.id.tv_temperature_second, curTemp);
        remoteViewSmall.setTextViewText(com.weather.forecast.chanel.local.R.id.tv_address_second, addressName);
        // The same icon resource fills both the large and the small image view.
        remoteViewSmall.setImageViewResource(com.weather.forecast.chanel.local.R.id.iv_large_weather, WeatherUtils.getIconResId(currently.getIcon()));
        remoteViewSmall.setImageViewResource(com.weather.forecast.chanel.local.R.id.iv_small_weather, WeatherUtils.getIconResId(currently.getIcon()));
        remoteViewSmall.setTextViewText(com.weather.forecast.chanel.local.R.id.tv_time_system, defaultFormated);

        nBuilder.setAutoCancel(true);
        nBuilder.setContentIntent(contentIntent);
        nBuilder.setContent(remoteViewSmall);
        // The visible layout comes from setContent; the title and text are still set on the
        // builder.
        nBuilder.setContentTitle("Check Title");
        nBuilder.setContentText("Check");
        nBuilder.setOngoing(true);
        Notification note = nBuilder.build();
        // This assignment replaces the flags set by the builder (auto-cancel among them). The
        // posted notification carries FLAG_NO_CLEAR and stays ongoing.
        note.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // Reusing id 1122 replaces the existing notification rather than adding another.
        nManager.notify(1122, note);
    }

    public boolean isTwelveHourFormat() {
        // Stored as a string; only "true", in any case, selects the 12-hour format.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", this));
    }


    @Override
    public void onRequestSuccess(RequestType type, String response, String language) {
        // Only NOTIFI_TEMP_WEATHER responses are handled; a task still held from an earlier
        // response is cancelled before a new one parses this one.
        if (type.equals(RequestType.NOTIFI_TEMP_WEATHER)) {
            if (weatherTask != null) {
                weatherTask.cancel(true);
                weatherTask = null;
            }
            // The response body is passed in as the task's location argument and parsed in
            // doInBackground.
            weatherTask = new FetchWeatherTask(this, response);
            weatherTask.execute("");
        }
    }

    @Override
    public void onRequestError(RequestType type, int responseCode, String language) {

    }


    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * Reads the cached entity for locationKey off the main thread, then decides whether to request
     * fresh data for the stored coordinates.
     */
    private class LoadCachedWeatherTask extends AsyncTask<String, Void, WeatherEntity> {
        private Context context;
        private String locationKey;
        double latitude;
        double longitude;

        public LoadCachedWeatherTask(Context context, String locationKey, double latitude, double longitude) {
            this.context = context;
            this.locationKey = locationKey;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected WeatherEntity doInBackground(String... strings) {
            // Also sets cachedWeather, so updateNotification in onPostExecute can read it.
            cachedWeather = ApplicationModules.getInstants().getWeatherData(context, locationKey);
            return cachedWeather;
        }

        @Override
        protected void onPostExecute(WeatherEntity weatherDaily) {
            // With no cache, nothing is posted and a request follows at once.
            if (weatherDaily == null) {
            } else {
                try {
                    // The cache is posted before its age is checked, so old data is shown while a
                    // fresh request is running.
                    updateNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Age in milliseconds since the entity was last stamped with its fetch time.
                long timeWeather = System.currentTimeMillis() - weatherDaily.getUpdatedTime();
                // Cached data younger than the update interval is only logged.
                if (timeWeather < WeatherUtils.WEATHER_UPDATE_INTERVAL) {
                    DebugLog.loge(
                            "\nUse data in DB - Data updated: " + UtilsLib.getDateTime(weatherDaily.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                    return;
                }
            }
            // Reached when nothing is cached or the cache is at least WEATHER_UPDATE_INTERVAL old.
            new WeatherRequest(RequestType.NOTIFI_TEMP_WEATHER, NotificationService.this).requestWeather(latitude, longitude, 0L);
        }

    }

    /**
     * Parses a response body into cachedWeather, reposts the notification, then saves the entity
     * with the current time.
     */
    private class FetchWeatherTask extends AsyncTask<String, Void, Boolean> {
        private String location;
        private Context context;
        private WeatherEntity weather = null;

        FetchWeatherTask(Context context, String location) {
            this.location = location;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // A failed parse leaves cachedWeather null, so updateNotification returns without
            // posting.
            cachedWeather = this.weather = WeatherUtils.parseWeatherEntity(location);
            try {
                // Runs on the background thread, before the fetch time is stamped on the entity.
                updateNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (weather != null) {
                weather.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weather.setAddressFormatted(address.getFormatted_address());
                    try {
                        // The key is rebuilt from the address picked by the last refreshAddress,
                        // so the saved entry matches the key that LoadCachedWeatherTask reads.
                        String locationd = address.getGeometry().getLocation().getLat() + "," + address.getGeometry().getLocation().getLng();
                        ApplicationModules.getInstants().saveWeatherData(context, locationd, weather);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Always true; the result only reaches onFetched, which does nothing with it.
            return true;
        }

        protected void onFetched(Boolean bool) {

        }

        @Override
        protected void onPostExecute(Boolean response) {
            onFetched(response);
        }

    }
}
