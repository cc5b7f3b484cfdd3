/*
 * Holds app-wide state in static fields that live as long as the process, so views and ads set by
 * one screen are seen by every other. Settings changes reach screens through the registrars:
 * WeatherDataRegistrar runs whatever callbacks screens registered, while the other two refresh
 * calls do nothing.
 */
package com.live.weather.forecast.chanel.weather;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Ad slots and handlers shared between screens: the slot names passed to AdsHelper, the ad views
 * MainActivity loads once and reuses, and the handlers run on a clock tick or a settings change.
 */
public class AdSlotIds {
    public static final String bannerId = "banner_bottom";
    public static final String exitBannerSlot = "banner_exit";
    public static final String ADS_TWO = "ads_two";
    public static final String NATIVE_HOME = "native_home";

    public static AdView headerBannerView;
    public static AdView footerBannerView;
    public static AdView sideBannerView;
    public static AdView exitBannerView;
    public static InterstitialAd giftInterstitial;
    /*Data of the exit-apps screen, handed to ExitAppManager; null while there is none*/
    public static String exitAppData;
    public static boolean lockScreenPending;
    /*Counts the daily screens opened*/
    public static int screenCount;

    /*Runs on every minute tick; never null*/
    public static final TimeTickHandler timeTickHandler = new TimeTickHandler();

    /**
     * Callbacks run together on one event. A run with none registered does nothing.
     */
    public static class Callbacks {
        /**
         * Insertion order is the run order.
         */
        private final ArrayList<Runnable> callbacks = new ArrayList<>();

        public synchronized void register(Runnable callback) {
            // Registering the same Runnable twice keeps one entry, so it runs once per event.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public synchronized void unregister(Runnable callback) {
            // Removing one that is not registered does nothing.
            callbacks.remove(callback);
        }

        public void runAll() {
            ArrayList<Runnable> copy;
            // Copying under the lock and running outside it lets a callback register or unregister
            // during a run without a ConcurrentModificationException or a deadlock; such changes
            // apply from the next run.
            synchronized (this) {
                copy = new ArrayList<>(callbacks);
            }
            for (Runnable callback : copy) {
                // Callbacks run in turn on the calling thread; an exception from one ends the run
                // and reaches the caller.
                callback.run();
            }
        }
    }

    public static class TimeTickHandler extends Callbacks {
        public void onTimeTick() {
            runAll();
        }
    }

    /*Re-arm the weather alerts after a settings change: the daily notification reads its settings on each clock tick, so none needs it*/
    public static class WeatherAlertRegistrar {
        public static void refresh() {
        }
    }

    /*Re-schedule the weather updates after a settings change: the settings screen re-schedules the ongoing notification itself*/
    public static class WeatherUpdateRegistrar {
        public static void refresh() {
        }
    }

    /*Re-show the weather data in the new units after a settings change*/
    public static class WeatherDataRegistrar {
        /**
         * Screens register here to redraw in the new units; refresh runs them all at once.
         */
        public static final Callbacks callbacks = new Callbacks();

        public static void refresh() {
            callbacks.runAll();
        }
    }
}
