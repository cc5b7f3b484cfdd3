/*
 * Wraps a single private SharedPreferences file with typed getters and setters, and stores objects
 * as Gson JSON strings. Preference and ApplicationModules build their lists and caches on
 * getObjectSPR and saveObjectSPR, and ApplicationModules also reads the raw store to sweep keys.
 */
package com.live.weather.forecast.chanel.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's one preferences store: booleans, strings, ints and objects kept as Gson JSON.
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "weather_preferences";
    // Which weather data must be fetched again (ApplicationModules.IS_NEED_UPDATE_CURRENT).
    public static final String KEY_WEATHER_DATA_CHANGE = "KEY_WEATHER_DATA_CUR_ALL_CHANGE";

    /**
     * The application context keeps the store from holding an activity. The method is
     * package-private so ApplicationModules can scan and edit raw keys.
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanSPR(String key, Context context) {
        return getBooleanSPR(key, context, false);
    }

    public static boolean getBooleanSPR(String key, Context context, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringKey(String key, Context context) {
        // Returns null when the key is missing. Unit and clock flags are stored as "true"/"false"
        // strings, and callers read them with Boolean.parseBoolean, so a missing flag is false.
        return getPreferences(context).getString(key, null);
    }

    public static void saveStringSPR(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntSPR(String key, Context context, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void saveIntSPR(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns the object stored under the key, or null when there is none or it does not parse.
     */
    public static Object getObjectSPR(String key, Type type, Context context) {
        String json = getStringKey(key, context);
        if (json == null) {
            return null;
        }
        try {
            // The Type argument lets generic lists, described with TypeToken, deserialize into
            // their element classes.
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Any parse failure counts as absent, so a corrupt entry looks missing until the next
            // save overwrites it.
            return null;
        }
    }

    public static void saveObjectSPR(Object value, String key, Context context) {
        // Saving null stores "null", which reads back as null.
        saveStringSPR(key, new Gson().toJson(value), context);
    }

    public static void saveKeyWeatherDataCurAllChange(Context context, int value) {
        // 0 means nothing needs fetching. ApplicationModules.saveWeatherData writes it after
        // keeping the current location's weather.
        saveIntSPR(KEY_WEATHER_DATA_CHANGE, value, context);
    }

    /**
     * The radar layer shown on the home screen: the radar itself, as no screen offers another.
     */
    public static String getRadarHomeScreenType(Context context) {
        return "radar";
    }
}
