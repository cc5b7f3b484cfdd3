/*
 * Static helpers shared by the app tests. A test calls server() before the app is built, so the
 * base-URL property is set first. It then writes the user's state with setUpUser and place, and
 * either calls launch() or builds its own activity and calls refuseLocation. runUntil and
 * currentPage then wait for and read what the screen shows; the server sits in a static field and
 * is started only on the first call.
 */
package com.live.weather.forecast.chanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Geometry;
import com.live.weather.forecast.chanel.models.location.Location;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import weatherserver.WeatherServer;

/**
 * Test support: the stand-in server for the whole run, a user who has done the set-up with saved
 * places, and the main looper run until a condition holds.
 */
public final class AppRun {
    private static WeatherServer server;

    /** Starts the stand-in server once and points the app's base URL at it. */
    public static synchronized WeatherServer server() throws Exception {
        // synchronized together with the null check means concurrent first calls start only one
        // server.
        if (server == null) {
            server = WeatherServer.start();
            System.setProperty("weather.server.url", server.getBaseUrl());
        }
        return server;
    }

    /** Set-up done (as SettingActivity's Done leaves it) with these saved places, current location off. */
    public static void setUpUser(Context context, Address... places) {
        // These two preferences are what the set-up leaves when current location is off. Places
        // are added to the database in the order given, which the tests expect as the page order.
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", context);
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, context);
        for (Address place : places) {
            Preference.addDataBase(context, place);
        }
    }

    public static Address place(String name, double lat, double lng) {
        Address address = new Address(name, false);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        return address;
    }

    /** Runs the main looper, letting the server's answers come in, until the condition holds. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // A timeout of zero or less returns false without checking the condition; exceptions
        // thrown by the condition propagate.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs only the main-looper tasks already due; the 20 ms sleep gives background
            // threads time to deliver their answers before the next round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Starts the app as Android does: the manifest's launcher activity (or the one named), following
     * the app's own hand-on to its next screen, then runs the looper until the splash and the first
     * loads are done.
     */
    public static Activity launch(String activityName) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no name, the package manager's launcher intent is used, as a tap on the app icon
        // would do.
        Intent intent = activityName == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, activityName);
        Activity activity = start(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Follows one hop only: if the first activity finished and started another with a
        // component, that one is built; otherwise the first is returned.
        if (activity.isFinishing() && next != null && next.getComponent() != null) {
            activity = start(next);
        }
        // Answered before the looper runs on, so the rest of start-up sees the refusal.
        refuseLocation(activity);
        // 100 rounds of 100 ms move the looper clock on by 10 s, with about 1 s of real sleep for
        // network threads.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return activity;
    }

    /**
     * Robolectric shows no permission dialog: the user answers the location request (1004) that the
     * main screen makes without the permission, refusing it.
     */
    public static void refuseLocation(Activity main) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Any other request, or none, is left unanswered; the result given lists two denials.
        if (asked != null && asked.requestCode == 1004) {
            main.onRequestPermissionsResult(1004, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent must name a component. setup() takes the activity through create, start and
        // resume and makes it visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home page that the main screen's pager shows now. */
    public static WeatherHomeFragment currentPage(MainActivity main) {
        // Asks the adapter for the item at the pager's current position; the cast fails if that
        // item is not a WeatherHomeFragment.
        ViewPager pager = main.getPager();
        return (WeatherHomeFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
    }
}
