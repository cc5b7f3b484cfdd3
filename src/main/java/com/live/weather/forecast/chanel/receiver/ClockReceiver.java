/*
 * Runs on each broadcast this receiver gets, runs first-launch setup, and queues AlarmService work
 * when daily notifications are on and the current hour and minute match one of three configured
 * times.
 */
package com.live.weather.forecast.chanel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.service.AlarmService;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

public class ClockReceiver extends BroadcastReceiver {
    /**
     * Used only in the debug log and lives as long as the process; after 3000 calls it wraps, so
     * logged values run 0 to 3000 and then 1 to 3000.
     */
    private static int requestCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logd("ON_TICKK: " + requestCount);
        WeatherUtils.prepareFirstLaunch(context);

        // Hour and minute come from two separate clock reads, each parsed from a two-digit string,
        // so "09" becomes 9.
        int currentHour = Integer.parseInt(UtilsLib.getDateTime(System.currentTimeMillis(), "HH"));
        int currentMinute = Integer.parseInt(UtilsLib.getDateTime(System.currentTimeMillis(), "mm"));
        // All three times share the one minute setting; with the defaults 5, 11 and 17 and minute
        // 0, matches happen at 05:00, 11:00 and 17:00.
        int hourD = PreferenceHelper.getIntSPR("key_notiff_hour_morning", context, 5);
        int minD = PreferenceHelper.getIntSPR("key_notiff_minutes", context, 0);

        int hourN = PreferenceHelper.getIntSPR("key_notiff_hour_afternoon", context, 11);
        int minN = PreferenceHelper.getIntSPR("key_notiff_minutes", context, 0);

        int hour = PreferenceHelper.getIntSPR("key_notiff_hour_night", context, 17);
        int min = PreferenceHelper.getIntSPR("key_notiff_minutes", context, 0);

        // The flag is stored as text, so only "true" in any case enables it; a missing value
        // parses to false.
        boolean enable_daily_notification = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", context));
        if (enable_daily_notification && ((currentHour == hourD && currentMinute == minD) || (currentHour == hourN && currentMinute == minN) || (currentHour == hour && currentMinute == min))) {
            Intent serviceIntent = new Intent(context, AlarmService.class);
            AlarmService.enqueueAlarm(context, serviceIntent);
        }
        if (requestCount >= 3000) {
            requestCount = 0;
        }
        requestCount++;
    }
}
