/*
 * Runs the app's background services under Robolectric against the server AppRun.server() starts
 * and checks what each leaves behind. The cases are the current place (from a simulated location
 * or the IP lookup), the ongoing and daily notifications, the lock-screen window, and the radar
 * screen's result. The framework does not run services here. runStarted takes the next matching
 * start intent from the shadow application and drives that service through create and
 * startCommand; job services have onHandleWork called directly. Results are read from the shadow
 * notification manager and job scheduler, the window manager's view list, and the caches that
 * ApplicationModules and PreferenceHelper keep.
 */
package com.live.weather.forecast.chanel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.live.weather.forecast.chanel.AppRun;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.activities.radar.RadarActivity;
import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter2;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.weather.Currently;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.BaseApplication;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.util.AssetDataLoader;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.weather.forecast.chanel.local.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/** The background jobs: current location, ongoing and daily notifications, lock screen, radar. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    private NotificationManager notifications;
    private JobScheduler jobs;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** Runs the next service started (startService / startForegroundService) of this class, as Android would. */
    private <T extends Service> T runStarted(final Class<T> type) throws Exception {
        // Intents for other service classes met while searching are taken off the queue and
        // dropped, so a later call cannot find them.
        final Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName() + " not started", AppRun.runUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, 10000));
        // Flags 0 and start id 1, as for a first start; the service is returned after
        // onStartCommand has run.
        return Robolectric.buildService(type, found[0]).create().startCommand(0, 1).get();
    }

    private MainActivity launch() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager is ready once it has an adapter and at least one page view, polled up to the
        // 15000 limit.
        assertTrue(AppRun.runUntil(() -> main.getPager().getAdapter() != null && main.getPager().getChildCount() > 0, 15000));
        return main;
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** "T°C (summary)" as the notifications show the weather kept for the place. */
    private String celsius(String key) {
        // The entry is read under the place's "lat,lng" key, the same weather the notifications
        // show.
        Currently now = ApplicationModules.getInstants().getWeatherData(app, key).getCurrently();
        return Math.round(WeatherUtils.fahrenheitToCelsius(now.getTemperature())) + "°C ("
                + WeatherUtils.translateSummary(now.getSummary(), app) + ")";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void currentLocationWithPermissionIsTheDeviceFixNamedByTheServer() throws Exception {
        // Oslo is the stored place and Cairo the kept current address. The London location must
        // replace Cairo.
        AppRun.setUpUser(app, AppRun.place("Oslo, Norway", 59.91, 10.75));
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        PreferenceHelper.saveObjectSPR(AppRun.place("Cairo, Egypt", 30.04, 31.24), "KEY_OBJECT_ADDRESS", app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.50);
        fix.setLongitude(-0.13);
        fix.setTime(System.currentTimeMillis());
        // The location is handed to LocationManager before launch and is dated now.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        final MainActivity main = launch();
        // Launching with current location on and the permission granted leaves job 104654 pending.
        assertNotNull(shadowOf(jobs).getPendingJob(104654));
        // The job runs as JobScheduler runs it: on a worker thread, the service destroyed when the
        // work returns. The on-device geocoder has no answer here.
        final ServiceController<LocationService> job = Robolectric.buildService(LocationService.class).create();
        new Thread(() -> {
            job.get().onHandleWork(new Intent(app, LocationService.class));
            new Handler(Looper.getMainLooper()).post(job::destroy);
        }).start();
        // The job's work starts FetchAddressIntentService. Running it names the location through
        // the server, giving the title checked next.
        runStarted(FetchAddressIntentService.class);
        assertTrue(AppRun.runUntil(() -> "London, England, United Kingdom".equals(title(main)), 10000));
        // The pager is on page 1 once the current place is shown.
        assertEquals(1, main.getPager().getCurrentItem());
        // The kept current address now has the simulated latitude, 51.50, in place of Cairo's
        // 30.04.
        assertEquals(51.50, ApplicationModules.getCurrentAddress(app).getGeometry().getLocation().getLat(), 0);
    }

    /** A device geocoder that gives the whole address in line zero. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        /**
         * The coordinates and max are ignored, so any location resolves to this one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address found = new Address(Locale.UK);
            found.setAddressLine(0, "Whitehall, London, United Kingdom");
            return Collections.singletonList(found);
        }
    }

    /**
     * When the device geocoder answers, FetchAddressIntentService reports result code 0 with the
     * address text and keeps the place.
     */
    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void addressInLineZeroIsDeliveredAndKept() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.13);
        final String[] got = new String[1];
        Intent work = new Intent(app, FetchAddressIntentService.class)
                .putExtra("com.live.weather.forecast.chanel.LOCATION_DATA_EXTRA", fix)
                .putExtra("com.live.weather.forecast.chanel.RECEIVER", new ResultReceiver(null) {
                    // A ResultReceiver built with a null Handler runs onReceiveResult on the
                    // sending thread, so got[0] is set by the time onHandleIntent returns.
                    @Override
                    protected void onReceiveResult(int code, Bundle data) {
                        got[0] = code + " " + data.getString("com.live.weather.forecast.chanel.RESULT_DATA_KEY");
                    }
                });
        // onHandleIntent is called directly on the test thread.
        Robolectric.buildService(FetchAddressIntentService.class).create().get().onHandleIntent(work);
        assertEquals("0 Whitehall, London, United Kingdom", got[0]);
        // The place is looked up by the strings "51.5" and "-0.13", which is how Java prints the
        // location's doubles.
        assertEquals("Whitehall, London, United Kingdom", AssetDataLoader.loadPlace(app, "51.5", "-0.13").full_address_name);
    }

    /**
     * Without the location permission, the current place comes from the IP lookup and no location
     * job is scheduled.
     */
    @Test
    public void currentLocationWithoutPermissionComesFromTheIpLookup() throws Exception {
        AppRun.setUpUser(app, AppRun.place("Oslo, Norway", 59.91, 10.75));
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        PreferenceHelper.saveObjectSPR(AppRun.place("Cairo, Egypt", 30.04, 31.24), "KEY_OBJECT_ADDRESS", app);

        final MainActivity main = launch();
        // The launch asks for location with request code 1004, which is then refused.
        assertEquals(1004, shadowOf(main).getLastRequestedPermission().requestCode);
        AppRun.refuseLocation(main);
        // The stand-in server places 127.0.0.1 in Hanoi.
        assertTrue(AppRun.runUntil(() -> "Hanoi,Vietnam".equals(title(main)), 10000));
        // After the refusal, job 104654 is not pending, unlike in the granted case.
        assertNull(shadowOf(jobs).getPendingJob(104654));
    }

    /**
     * refreshWeatherData starts NotificationService, which shows the first place's fetched weather
     * under id 1122.
     */
    @Test
    public void ongoingNotificationShowsTheFirstPlaceFetchedWhenNotKeptAndGoesWhenTurnedOff() throws Exception {
        AppRun.setUpUser(app, AppRun.place("Oslo, Norway", 59.91, 10.75));
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", true, app);
        WeatherUtils.refreshWeatherData(app);
        runStarted(NotificationService.class);
        assertTrue(AppRun.runUntil(() -> shadowOf(notifications).getNotification(1122) != null, 10000));
        // The RemoteViews are inflated into a throwaway FrameLayout so their text views can be
        // read.
        View shown = shadowOf(notifications).getNotification(1122).contentView.apply(app, new FrameLayout(app));
        assertEquals("Oslo, Norway", text(shown, R.id.tv_address_second));
        assertEquals(celsius("59.91,10.75"), text(shown, R.id.tv_temperature_second));

        // Turned off, the next run (the alarm not yet cancelled) takes it away.
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", false, app);
        // The service is started by hand, as its next scheduled run would start it.
        app.startService(new Intent(app, NotificationService.class));
        runStarted(NotificationService.class);
        assertTrue(AppRun.runUntil(() -> shadowOf(notifications).getNotification(1122) == null, 10000));
    }

    /**
     * The broadcast is only queued; idling the main looper delivers it before the caller checks
     * the job scheduler.
     */
    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job 1990 is scheduled on a minute tick only when the flag is "true" and the saved hour and
     * minute equal the current time.
     */
    @Test
    public void dailyNotificationComesOnTheMinuteTickAtItsTimeOnly() throws Exception {
        AppRun.setUpUser(app, AppRun.place("Cairo, Egypt", 30.04, 31.24));
        launch();
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) Thread.sleep(200); // the ticks below fall in one minute
        // Because of the wait above, all three ticks fall in the same minute as now. For example,
        // at 12:34:57 the loop waits until 12:35:00.
        Calendar now = Calendar.getInstance();
        PreferenceHelper.saveIntSPR("key_notiff_hour_night", now.get(Calendar.HOUR_OF_DAY), app);
        // The minute is set one ahead. At minute 59 it wraps to 0 while the hour stays the same,
        // which is still not the current time.
        PreferenceHelper.saveIntSPR("key_notiff_minutes", (now.get(Calendar.MINUTE) + 1) % 60, app);
        PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "true", app);
        tick();
        assertNull("another time", shadowOf(jobs).getPendingJob(1990));
        PreferenceHelper.saveIntSPR("key_notiff_minutes", now.get(Calendar.MINUTE), app);
        // Now the minute is right, but the flag is off.
        PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "false", app);
        tick();
        assertNull("turned off", shadowOf(jobs).getPendingJob(1990));
        PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "true", app);
        tick();
        assertNotNull(shadowOf(jobs).getPendingJob(1990));

        // The scheduled job's work runs directly. It posts notification 1100 with the place as
        // title and the kept weather as text.
        Robolectric.buildService(AlarmService.class).create().get().onHandleWork(new Intent(app, AlarmService.class));
        assertTrue(AppRun.runUntil(() -> shadowOf(notifications).getNotification(1100) != null, 10000));
        Notification daily = shadowOf(notifications).getNotification(1100);
        assertEquals("Cairo, Egypt", daily.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(celsius("30.04,31.24"), daily.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The lock screen opens on screen-off and refreshes the first place's weather. It closes on a
     * swipe, or when one of its actions opens the store, the share sheet or the app.
     */
    @Test
    public void lockScreenShowsOnScreenOffAndItsSwipeAndActionsLeaveIt() throws Exception {
        AppRun.setUpUser(app, AppRun.place("Oslo, Norway", 59.91, 10.75));
        // The first place's weather as its home page kept it for the lock screen, some while ago
        // (here Cairo's, warmer than Oslo's now).
        WeatherEntity kept = WeatherUtils.parseWeatherEntity(new Scanner(new URL(UrlBuilder.getWeatherUrl(30.04, 31.24, 0L)).openStream()).useDelimiter("\\A").next());
        kept.setAddressFormatted("Oslo, Norway");
        // The kept entry has Oslo's name but Cairo's figures, so a temperature that matches Oslo's
        // fetched weather shows the screen refreshed.
        PreferenceHelper.saveObjectSPR(kept, "KEY_ADD_DATABASE_WEATHER", app);
        // On, with the overlay permission: the service MainActivity starts for it runs.
        ShadowSettings.setCanDrawOverlays(true);
        // Only creating the service is needed here; screenOff then expects LockScreen to be
        // started.
        Robolectric.buildService(ServiceLockScreen.class).create();

        View lock = screenOff();
        assertEquals("Oslo, Norway", text(lock, R.id.tv_lock_address));
        // It refreshes the place's weather from the server, shows it and keeps it for the place.
        final SwipeRefreshLayout refresh = lock.findViewById(R.id.swipe_refresh_lock_screen);
        // The screen is checked only after its refresh indicator stops.
        assertTrue(AppRun.runUntil(() -> !refresh.isRefreshing(), 10000));
        WeatherEntity fetched = ApplicationModules.getInstants().getWeatherData(app, "59.91,10.75");
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(fetched.getCurrently().getTemperature())) + "°", text(lock, R.id.tv_lock_temperature));
        assertEquals("Oslo, Norway", text(lock, R.id.tv_lock_address));
        ((SwipeLayout) lock.findViewById(R.id.view_main_lock_screen)).open(false, true);
        // The swipe's removal runs on the main looper, so the looper is idled before the window
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windowViews().contains(lock));

        // Its actions close it and leave for the store, the share sheet and the app.
        BaseApplication.activityPaused();
        // Each action needs a fresh lock window, so screenOff is called again before every click.
        screenOff().findViewById(R.id.iv_rate_details_lock).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        screenOff().findViewById(R.id.iv_share_details_lock).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        lock = screenOff();
        lock.findViewById(R.id.iv_camera_lock).performClick();
        // The camera action opens an activity in this app's package, and the lock window is gone
        // afterwards.
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(windowViews().contains(lock));
    }

    private List<View> windowViews() {
        // These are the views added through the window manager, as Robolectric's shadow lists
        // them; screenOff takes the last one as the newest.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The screen goes off: the lock-screen service shows its window; its view. */
    private View screenOff() throws Exception {
        // The lock window is taken to be the last view added once LockScreen has run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        runStarted(LockScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = windowViews();
        return views.get(views.size() - 1);
    }

    /**
     * The radar button on Cairo's page opens RadarActivity for Cairo, and its back result leaves
     * MainActivity on that same page.
     */
    @Test
    public void radarOfAPageOpensForThatPlaceAndBackStaysOnIt() throws Exception {
        AppRun.setUpUser(app, AppRun.place("Oslo, Norway", 59.91, 10.75), AppRun.place("Cairo, Egypt", 30.04, 31.24));
        final MainActivity main = launch();
        // The switch is made without animation, and the wait that follows stops once the title
        // reads Cairo.
        main.getPager().setCurrentItem(2, false);
        assertTrue(AppRun.runUntil(() -> "Cairo, Egypt".equals(title(main)), 10000));
        // The page view comes from the adapter's fragment at position 2.
        View page = ((WeatherPagerAdapter2) main.getPager().getAdapter()).getItem(2).getView();
        page.findViewById(R.id.btn_radar_address).performClick();

        ShadowActivity.IntentForResult radarStart = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RadarActivity.class.getName(), radarStart.intent.getComponent().getClassName());
        assertEquals(30.04, radarStart.intent.getDoubleExtra("ADDRESS_LAT", 0), 0);
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, radarStart.intent).setup().get();
        // Back on the radar screen finishes it with RESULT_OK and the place name as its result.
        radar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(radar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(radar).getResultCode());
        assertEquals("Cairo, Egypt", shadowOf(radar).getResultIntent().getStringExtra("ADDRESS_NAME"));
        // The result is handed to MainActivity by hand, since the radar activity was built apart
        // from it. The pager must stay on page 2.
        shadowOf(main).receiveResult(radarStart.intent, Activity.RESULT_OK, shadowOf(radar).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getPager().getCurrentItem());
        assertEquals("Cairo, Egypt", title(main));
    }
}
