/*
 * Application subclass holding a static reference to itself, a Volley queue made on first use, and
 * a static visibility flag. activityResumed sets the flag and activityPaused clears it. At start
 * it registers a runnable that runs a ClockReceiver with a time-tick intent.
 */
package com.live.weather.forecast.chanel.network;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.live.weather.forecast.chanel.receiver.ClockReceiver;
import com.live.weather.forecast.chanel.weather.AdSlotIds;

/**
 * The app's Application: holds the one request queue and whether the main screen is in front.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static boolean activityVisible;
    private RequestQueue requestQueue;
    // The minute tick MainActivity hands on also reaches the daily-notification clock.
    private static final Runnable clockTick = () -> new ClockReceiver().onReceive(instance, new Intent(Intent.ACTION_TIME_TICK));

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any getRequestQueue call or clockTick run, because both read
        // instance.
        instance = this;
        AdSlotIds.timeTickHandler.register(clockTick);
    }

    /**
     * Synchronized so two threads cannot both see null and build two queues. The method is
     * package-private and is reached through ApiRequest.
     */
    static synchronized RequestQueue getRequestQueue() {
        if (instance.requestQueue == null) {
            instance.requestQueue = Volley.newRequestQueue(instance);
        }
        return instance.requestQueue;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
