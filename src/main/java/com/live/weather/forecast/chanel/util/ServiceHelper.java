/*
 * Gives a service the foreground notification required at API level O and later after
 * startForegroundService, and removes it when the work is done; below that level both calls do
 * nothing. The service calls onServiceCreated first and onServiceDone once finished.
 */
package com.live.weather.forecast.chanel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.weather.forecast.chanel.local.R;

/**
 * Keeps a service started with startForegroundService in the foreground while it works.
 */
public class ServiceHelper {
    // The weather channel of the app's notifications, so it is not deleted when they are posted.
    private static final String CHANNEL_ID = "com.live.weather.forecast.chanel_Notification_weather_3.12.222";
    private static final int NOTIFICATION_ID = 1133;

    public static void onServiceCreated(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists adds no second one; low importance keeps the
            // notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(service, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_clear_day)
                    .setContentTitle(service.getString(R.string.app_name))
                    .build();
            // Must happen soon after startForegroundService, or the system stops the app with an
            // error.
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    public static void onServiceDone(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // true also removes the notification posted in onServiceCreated.
            service.stopForeground(true);
        }
    }
}
