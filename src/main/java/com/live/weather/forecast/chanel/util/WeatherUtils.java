/*
 * Static helpers used across screens and services, holding no state but the one loading dialog.
 * Units are converted from the forecast's imperial values, and icon names and wind bearings map to
 * drawables and compass labels through parallel arrays indexed alike. Update checks read stored
 * weather through ApplicationModules and PreferenceHelper, and a refresh restarts
 * NotificationService when the ongoing notification is on.
 */
package com.live.weather.forecast.chanel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.FamousCity;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.news.NewsHelper;
import com.live.weather.forecast.chanel.service.NotificationService;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Weather helpers shared by the screens and services: network state, unit conversions (the
 * forecast comes in °F, mph, inches and hPa), text and icons for the weather, overlay permission
 * and the updates of what shows the weather outside the app.
 */
public class WeatherUtils {
    public static final String FAMOUS_CITIES_FILE = "Famous_Cities";
    // Weather older than this is fetched again.
    public static final long WEATHER_UPDATE_INTERVAL = 15 * 60 * 1000L;
    /**
     * ICON_NAMES, ICONS and BACKGROUNDS must keep the same length and order, as iconIndex picks
     * one index for all three; "sleet" at index 4 reuses the snow images.
     */
    private static final String[] ICON_NAMES = {"clear-day", "clear-night", "rain", "snow", "sleet",
            "wind", "fog", "cloudy", "partly-cloudy-day", "partly-cloudy-night"};
    private static final int[] ICONS = {R.drawable.ic_clear_day, R.drawable.ic_clear_night,
            R.drawable.ic_rain, R.drawable.ic_snow, R.drawable.ic_snow, R.drawable.ic_wind,
            R.drawable.ic_fog, R.drawable.ic_cloudy, R.drawable.ic_partly_cloudy_day,
            R.drawable.ic_partly_cloudy_night};
    private static final int[] BACKGROUNDS = {R.drawable.bg_clear_day, R.drawable.bg_clear_night,
            R.drawable.bg_rainy, R.drawable.bg_snow, R.drawable.bg_snow, R.drawable.bg_windy,
            R.drawable.bg_foggy, R.drawable.bg_cloudy, R.drawable.bg_partly_cloudy,
            R.drawable.bg_partly_cloudy_night};
    /**
     * Sixteen compass points 22.5 degrees apart, clockwise from north; DIRECTION_NAMES follows the
     * same order.
     */
    private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final String[] DIRECTION_NAMES = {"North", "North-northeast", "Northeast",
            "East-northeast", "East", "East-southeast", "Southeast", "South-southeast", "South",
            "South-southwest", "Southwest", "West-southwest", "West", "West-northwest", "Northwest",
            "North-northwest"};
    /**
     * Only one loading dialog exists at a time; showLoadingDialog closes the previous one before
     * replacing it.
     */
    private static ProgressDialog loadingDialog;

    public static boolean isNetworkConnect(Context context) {
        return UtilsLib.isNetworkConnect(context);
    }

    /**
     * Told whether a detail screen is open over the pager; nothing asks, so nothing is kept.
     */
    public static void setFragmentOpened(Context context, boolean opened) {
    }

    public static boolean canDrawOverlays(Context context) {
        // Before API level M the overlay permission is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestDrawOverlayPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // The result returns to the Activity's onActivityResult under request code 1102, where
        // canDrawOverlays can be checked again.
        activity.startActivityForResult(intent, 1102);
    }

    /**
     * The weather news shown over other apps needs the overlay permission: once granted, it is on.
     */
    public static void onOverlayPermissionGranted(Context context) {
        NewsHelper.setNewsEnabled(context, true);
    }

    /**
     * True when the current location's weather must be fetched: its place changed, or the weather
     * kept for it is missing or older than the update interval.
     */
    public static boolean isTimeToUpdateWeather(Context context) {
        // A pending change flag forces an update whatever the weather's age.
        if (PreferenceHelper.getIntSPR(PreferenceHelper.KEY_WEATHER_DATA_CHANGE, context, 0) == ApplicationModules.IS_NEED_UPDATE_CURRENT) {
            return true;
        }
        String key = ApplicationModules.getCurrentKey(context);
        // With no current location key there is no weather to reuse, so an update is due.
        WeatherEntity weather = key == null ? null : ApplicationModules.getInstants().getWeatherData(context, key);
        // Example: weather updated 16 minutes ago is 960000 ms old, past the 900000 ms interval,
        // so an update is due.
        return weather == null || System.currentTimeMillis() - weather.getUpdatedTime() >= WEATHER_UPDATE_INTERVAL;
    }

    /**
     * The places or their weather changed: the ongoing notification, when on, shows them again.
     */
    public static void refreshWeatherData(Context context) {
        // Only the ongoing notification is redrawn here, and only when its setting is on.
        if (PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", context)) {
            try {
                context.startService(new Intent(context, NotificationService.class));
            } catch (IllegalStateException e) {
                // Not allowed from the background; the notification's alarm shows it later.
            }
        }
    }

    public static void showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        // Not cancelable, so it stays until dismissLoadingDialog is called.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            // The dialog's window is already gone.
        }
        // Cleared even when dismiss failed, so the old dialog is never dismissed a second time.
        loadingDialog = null;
    }

    /**
     * The forecast's summary as shown; it comes in the app's language.
     */
    public static String translateSummary(String summary, Context context) {
        // Null becomes an empty string so callers can set the text on a view directly.
        return summary == null ? "" : summary;
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        // Example: 50 °F gives (50 - 32) * 5 / 9 = 10 °C.
        return (fahrenheit - 32) * 5 / 9;
    }

    public static double mphToKmh(double mph) {
        // One international mile is exactly 1.609344 km, so 10 mph gives 16.09344 km/h.
        return mph * 1.609344;
    }

    public static double mphToMs(double mph) {
        return mph * 0.44704;
    }

    public static double inchToMm(double inch) {
        return inch * 25.4;
    }

    public static String hpaToMmHg(double hpa) {
        // Rounded to whole mmHg: 1013 hPa gives 759.81, shown as "760".
        return String.valueOf(Math.round(hpa * 0.750062));
    }

    public static String hpaToAtm(double hpa) {
        // The standard atmosphere is 1013.25 hPa; two decimals in the device locale, so 1013.25
        // gives "1.00" or "1,00".
        return new DecimalFormat("0.00").format(hpa / 1013.25);
    }

    public static String hpaToMbar(double hpa) {
        // One hPa equals one millibar, so only rounding applies.
        return String.valueOf(Math.round(hpa));
    }

    private static int directionIndex(double bearing) {
        // Brings any bearing, negative or above 360, into 0..360, then rounds to the nearest 22.5°
        // sector; the final % 16 folds a round-up to 16 back to north. Example: 350° gives 15.56,
        // rounded 16, then 0, "N"; -10° becomes 350° and gives the same.
        return (int) Math.round((((bearing % 360) + 360) % 360) / 22.5) % 16;
    }

    /**
     * The context is not read; the labels are the fixed English strings of the arrays.
     */
    public static String getWindDirectionShort(double bearing, Context context) {
        return DIRECTIONS[directionIndex(bearing)];
    }

    public static String getWindDirection(double bearing, Context context) {
        return DIRECTION_NAMES[directionIndex(bearing)];
    }

    private static int iconIndex(String icon) {
        // "night" alone counts as clear night; null or any name not in ICON_NAMES falls back to
        // index 0, clear day.
        if ("night".equals(icon)) {
            return 1;
        }
        for (int i = 0; i < ICON_NAMES.length; i++) {
            if (ICON_NAMES[i].equals(icon)) {
                return i;
            }
        }
        return 0;
    }

    public static int getIconResId(String icon) {
        return ICONS[iconIndex(icon)];
    }

    public static int getBackgroundResource(String icon) {
        return BACKGROUNDS[iconIndex(icon)];
    }

    public static void prepareRadar(Context context) {
        // The radar map loads in a WebView, whose cookies CookieManager holds; they are accepted
        // app-wide from here on.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * The forecast parsed from its JSON; null when it does not parse.
     */
    public static WeatherEntity parseWeatherEntity(String json) {
        try {
            // Any parse failure, malformed JSON included, ends as null, so callers must check for
            // it.
            return new Gson().fromJson(json, WeatherEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The form a searched text is kept and matched in: lower case, without accents, single spaces.
     */
    public static String normalizeSearchKey(String text) {
        if (text == null) {
            return "";
        }
        // NFD splits accented letters into a base letter and combining marks, which \p{M} removes:
        // " São   Paulo " becomes " Sao   Paulo ", then trimmed, collapsed and lowered to "sao
        // paulo".
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // Locale.ROOT keeps lower-casing the same whatever the device language, so "I" always
        // becomes "i".
        return plain.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /**
     * The text of an asset file; empty when it can't be read.
     */
    public static String readFileContent(Context context, String fileName) {
        // A missing or unreadable asset yields "", which parseFamousCities turns into an empty
        // list.
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Decoding once at the end keeps multi-byte UTF-8 characters intact when they span two
            // 4096-byte reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Prepares the data the app starts from: the famous cities the place search offers, when they
     * are not kept yet.
     */
    public static void prepareFirstLaunch(Context context) {
        List<FamousCity> cities = ApplicationModules.getInstants().getFamousCities(context);
        // Runs only while no cities are kept, so a list later ordered by loadCountryData is not
        // overwritten on the next launch.
        if (cities == null || cities.isEmpty()) {
            AssetDataLoader.saveFamousCities(context, readFileContent(context, FAMOUS_CITIES_FILE));
        }
    }

    /**
     * True when the package runs in the foreground.
     */
    public static boolean isCurrentPackage(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process named after the package is its main process; it counts only at
                // foreground importance.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a found place is named in full or by its last parts only: in full, as no screen
     * offers the short form.
     */
    public static boolean showFullAddress(Context context) {
        return true;
    }

    public static String formatDate(long millis, String timeZone, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // With a null zone the formatter keeps the device's default zone; an ID TimeZone does not
        // know yields GMT.
        if (timeZone != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return format.format(new Date(millis));
    }

    /**
     * "Today" for the current day in the place's time zone, else the short day name.
     */
    public static String formatDayLabel(long timeSeconds, String timeZone, Context context) {
        // timeSeconds is in seconds, hence the factor 1000 before formatting.
        String day = formatDate(timeSeconds * 1000L, timeZone, "yyyyMMdd");
        // Both days are taken in the same zone, so the label follows the place's calendar day.
        if (day.equals(formatDate(System.currentTimeMillis(), timeZone, "yyyyMMdd"))) {
            return context.getString(R.string.time_today);
        }
        // "EEE" gives the locale's short day name, e.g. "Mon" in English.
        return formatDate(timeSeconds * 1000L, timeZone, "EEE");
    }
}
