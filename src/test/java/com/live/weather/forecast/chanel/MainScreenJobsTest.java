/*
 * Each test drives one MainActivity built by launch(). launch() saves the given places, creates
 * the screen, refuses the location request and runs the looper until splash and loading are gone,
 * storing the screen in the activity and controller fields for the helpers. The helpers read texts
 * by view id, move the pager through a second of frames, find the lit page dot, the shown alert
 * and the saved-weather key. cache() plants a changed server answer with a chosen age before
 * launch. Tests then click, swipe, broadcast and step the lifecycle, and check titles, dialogs,
 * preferences and the intents the screen starts.
 */
package com.live.weather.forecast.chanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.weather.forecast.chanel.activities.MyLocationActivity;
import com.live.weather.forecast.chanel.activities.NotificationSetting;
import com.live.weather.forecast.chanel.activities.SettingActivity;
import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter2;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.fragments.DailyWeatherFragment;
import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Location;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.weather.forecast.chanel.local.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.Locale;

/** The main screen's jobs as a user does them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Shared by all tests; launch(PARIS, OSLO) puts Paris on item 1 and Oslo on item 2.
     */
    private static final Address PARIS = AppRun.place("Paris, France", 48.85, 2.35);
    private static final Address OSLO = AppRun.place("Oslo, Norway", 59.91, 10.75);

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    /**
     * Moves the main looper's clock forward by ms, running every task that falls due on the way.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A second of frames: a pager or drawer scrolls on as it is drawn. */
    private static void settle(View view) {
        // 60 frames of 16 ms come close to one second. Without computeScroll a smooth scroll never
        // ends, so the pager never goes idle and no wrap jump happens.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            view.computeScroll();
        }
    }

    private void launch(Address... places) throws Exception {
        AppRun.server();
        // With no places, setUpUser is skipped, so preferences the test set beforehand keep their
        // values.
        if (places.length > 0) {
            AppRun.setUpUser(app, places);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppRun.refuseLocation(activity);
        // idle(100) moves the clock on each round, because runUntil's own idle runs only tasks
        // already due and the splash ends on a delayed task.
        assertTrue(AppRun.runUntil(() -> {
            idle(100);
            return activity.findViewById(R.id.rl_splash).getVisibility() == View.GONE
                    && activity.findViewById(R.id.progress_loading).getVisibility() == View.GONE;
        }, 10000));
    }

    private WeatherHomeFragment fragment(int item) {
        return (WeatherHomeFragment) ((WeatherPagerAdapter2) activity.getPager().getAdapter()).getItem(item);
    }

    /**
     * Reads the current item on every call, so it follows wrap jumps.
     */
    private View page() {
        return fragment(activity.getPager().getCurrentItem()).getView();
    }

    /** The current page once it shows weather. */
    private View loadedPage() throws Exception {
        // Polls page() again each round, since the current page can change while waiting.
        assertTrue(AppRun.runUntil(() -> !text(page(), R.id.tvTemperature).isEmpty(), 10000));
        return page();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String title() {
        return text(activity.findViewById(R.id.toolbar), R.id.tvTitle);
    }

    private void swipeTo(int item) {
        activity.getPager().setCurrentItem(item);
        settle(activity.getPager());
    }

    /**
     * Draws the indicator into a 400 by 40 bitmap. Robolectric's shadow canvas records each circle
     * in drawing order, and the index of the first white one is returned, or -1 if none is white.
     */
    private int currentDot() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.indicatorHome).draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnCircle(i).paint.getColor() == Color.WHITE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only a support AlertDialog that is still showing counts; the first one found is returned, or
     * null.
     */
    private static AlertDialog shownAlert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private void back() {
        // Calls onKeyDown directly, so the screen's own back handling runs without going through
        // key dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The saved-weather key, built from the doubles' string forms: for PARIS it is 48.85,2.35.
     */
    private static String key(Address place) {
        Location at = place.getGeometry().getLocation();
        return at.getLat() + "," + at.getLng();
    }

    /** The server's forecast for the place, at 123 °F, kept as fetched minutesAgo. */
    private void cache(Address place, int minutesAgo) throws Exception {
        AppRun.server();
        Location at = place.getGeometry().getLocation();
        // Fetches the same answer the app would get for these coordinates, changes only the
        // current temperature to 123, and saves it under the place's key.
        URL url = new URL(UrlBuilder.getWeatherUrl(at.getLat(), at.getLng(), 0L));
        JsonObject json = new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), JsonObject.class);
        json.getAsJsonObject("currently").addProperty("temperature", 123.0);
        WeatherEntity entity = new Gson().fromJson(json, WeatherEntity.class);
        // Example: minutesAgo 60 sets the time 3,600,000 ms back; the L keeps the product a long.
        entity.setUpdatedTime(System.currentTimeMillis() - minutesAgo * 60000L);
        ApplicationModules.getInstants().saveWeatherData(app, key(place), entity);
    }

    // Splash, then the looping pager of places; the title and the dots follow the page.
    @Test
    public void pagerWrapsRoundThePlacesAndTitleAndDotsFollow() throws Exception {
        launch(PARIS, OSLO);
        // Checked right after start-up, when a network dialog would already be showing.
        assertNull("no network dialog while online", shownAlert());
        loadedPage();
        // Item 1 is the first real page, Paris, with the first dot lit.
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals("Paris, France", title());
        assertEquals(0, currentDot());
        swipeTo(2);
        assertEquals("Oslo, Norway", title());
        assertEquals(1, currentDot());
        // Each swipe settles on its own, so ending on a twin page lets PageScrollListener's idle
        // check move the pager back to item 1, with the first place's title and dot.
        swipeTo(3);
        swipeTo(4);
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals("Paris, France", title());
        assertEquals(0, currentDot());
        // Item 0 is the last place's twin, so the idle jump moves to the last real item, which the
        // test expects to be 3 with the third dot lit.
        swipeTo(0);
        assertEquals(3, activity.getPager().getCurrentItem());
        assertEquals(2, currentDot());
    }

    @Test
    public void currentLocationIsTheFirstPageWhenOn() throws Exception {
        // setUpUser resets the current-location flag to false, so the flag is set to true
        // afterwards and launch() is called without places to keep it.
        AppRun.setUpUser(app, PARIS);
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        launch();
        // The current-location page comes first, so the title shows that place's name.
        assertTrue(AppRun.runUntil(() -> title().startsWith("Hanoi"), 10000));
        // The location button's answer shows the current place once; a later answer keeps the page.
        // With GPS off, the button offers its settings and the service is left to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.ivLocation).performClick();
        // First round: the answer moves the pager from item 2 back to 1. Second round: the pager
        // stays on 2. So the loop counter is also the expected item.
        for (int item = 1; item <= 2; item++) {
            swipeTo(2);
            app.sendBroadcast(new Intent("com.droidteam.weather.location.service"));
            idle(100);
            assertEquals(item, activity.getPager().getCurrentItem());
        }
    }

    // Without the permission, it is asked for once, at create; a screen closed during the splash
    // ends the splash with it.
    @Test
    public void splashAsksForLocationOnceAndEndsWithItsScreen() throws Exception {
        AppRun.setUpUser(app, PARIS);
        AppRun.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission was never granted, so the screen asks at create with code 1004.
        assertEquals(1004, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears Robolectric's record of the request, so a second request during the splash would
        // show up.
        ReflectionHelpers.setField(shadowOf(activity), "lastRequestedPermission", null);
        idle(8000);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A second screen destroyed at once; after 8 s of looper time its splash view is still
        // visible, so the delayed splash end did not act on it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        idle(8000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_splash).getVisibility());
    }

    // A language change while the screen waits behind another restarts the app when it returns.
    @Test
    public void languageChangeRestartsTheAppWhenItComesBack() throws Exception {
        launch(PARIS);
        loadedPage(); // its weather answer comes before the screen goes
        // The screen is stopped, as if behind another, before the locale broadcast arrives.
        controller.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle(100);
        // The recreated instance must finish itself and start MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK set.
        controller.recreate();
        assertTrue(controller.get().isFinishing());
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // Today and the strips in the chosen units; a stale cache is fetched again, one of
    // 20 min is shown without a request, and pull-to-refresh (after 15 min) fetches again.
    // The hourly charts stop at the empty Color.parseColor("") (the chart data set's colour in WeatherHomeFragment).
    @Test
    public void pageShowsWeatherInChosenUnitsFromServerOrCache() throws Exception {
        PreferenceHelper.saveStringSPR("KEY_FAHRENHEIT_TEMPERATURE", "true", app);
        PreferenceHelper.saveIntSPR("key_wind_speed_unit", 1, app);
        // Paris is cached an hour ago and Oslo 20 minutes ago, both at 123 degrees, so a shown 123
        // means the cache was used.
        cache(PARIS, 60);
        cache(OSLO, 20);
        // A static field outlives the test instances, so it is cleared by reflection before
        // launch.
        java.lang.reflect.Field radarKey = WeatherHomeFragment.class.getDeclaredField("lastRadarKey");
        radarKey.setAccessible(true);
        radarKey.set(null, null); // as at the app's first radar load
        launch(PARIS, OSLO);
        View view = loadedPage();
        View radar = ((ViewGroup) view.findViewById(R.id.web_radar_address)).getChildAt(0);
        // The radar WebView's last loaded URL must carry Paris's coordinates.
        assertTrue(radar instanceof WebView && shadowOf((WebView) radar).getLastLoadedUrl().contains("lat=48.85&lng=2.35"));
        WeatherEntity paris = ApplicationModules.getInstants().getWeatherData(app, key(PARIS));
        // Updated within the last minute, so the hour-old cache was fetched again.
        assertTrue(System.currentTimeMillis() - paris.getUpdatedTime() < 60000);
        // The page shows the fetched temperature rounded, not the cached 123; Math.round gives a
        // long, which is turned into text.
        assertEquals("" + Math.round(paris.getCurrently().getTemperature()), text(view, R.id.tvTemperature));
        assertEquals(app.getString(R.string.F), text(view, R.id.current_temp_unit_symbol));
        assertEquals(Math.round(paris.getCurrently().getWindSpeed()) + app.getString(R.string.MPH),
                text(view, R.id.tvWindSpeed));
        // The hourly strip holds 25 entries, and both daily lists hold one entry per day in the
        // answer.
        assertEquals(25, ((RecyclerView) view.findViewById(R.id.rvHour)).getAdapter().getItemCount());
        int days = paris.getDaily().getData().size();
        assertEquals(days, ((RecyclerView) view.findViewById(R.id.rvDay)).getAdapter().getItemCount());
        assertEquals(days, ((RecyclerView) view.findViewById(R.id.rvChartDaily)).getAdapter().getItemCount());

        swipeTo(2);
        // Oslo's 20-minute cache is shown as it is, with 123.
        assertEquals("123", text(loadedPage(), R.id.tvTemperature));
        // Calling onRefresh directly, as a pull does, must replace 123 with the server's value.
        fragment(2).onRefresh();
        assertTrue(AppRun.runUntil(() -> !"123".equals(text(page(), R.id.tvTemperature)), 10000));
    }

    // Tapping today opens the detail dialog with the page's values.
    @Test
    public void tappingTodayOpensDetailOfThatPlace() throws Exception {
        launch(PARIS, OSLO);
        swipeTo(2);
        View view = loadedPage();
        assertEquals("Oslo, Norway", title());
        view.findViewById(R.id.layout_today).performClick();
        // The latest dialog is the detail just opened; its views must repeat the page's humidity,
        // summary and min-max values.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View detail = dialog.getWindow().getDecorView();
        assertEquals(text(view, R.id.tvHumidity), text(detail, R.id.tv_humidity));
        assertEquals(text(view, R.id.tvSummary), text(detail, R.id.tv_weather_summary));
        assertEquals(text(view, R.id.tv_minmax_temp), text(detail, R.id.tv_min_max_temp));
    }

    // The auto-background button switches the page's weather background and is remembered.
    @Test
    public void autoBackgroundButtonSwitchesBackgroundAndIsRemembered() throws Exception {
        launch(PARIS, OSLO);
        View background = loadedPage().findViewById(R.id.ll_weather_background);
        ImageView button = activity.findViewById(R.id.iv_auto_change_bg);
        // A resource id above 0 means the background was made from a drawable resource.
        int weatherBackground = shadowOf(background.getBackground()).getCreatedFromResId();
        assertTrue(weatherBackground > 0);
        button.performClick();
        // Each read passes the opposite default, so the assertion holds only if the value was
        // really saved.
        assertFalse(PreferenceHelper.getBooleanSPR("key_auto_change_bg", app, true));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(R.drawable.ic_auto_change_bg_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(PreferenceHelper.getBooleanSPR("key_auto_change_bg", app, false));
        assertEquals(weatherBackground, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    private void tapMenuButton(DrawerLayout drawers) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the menu button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawers);
    }

    // The menu button opens the left drawer, whose items act; the right drawer lists the
    // places with their weather (humidity as the page shows it) and a tap opens that place's daily screen.
    @Test
    public void drawersOpenAndTheirItemsAct() throws Exception {
        launch(PARIS, OSLO);
        loadedPage();
        DrawerLayout drawers = activity.findViewById(R.id.drawer_layout);
        tapMenuButton(drawers);
        assertTrue(drawers.isDrawerOpen(GravityCompat.START));
        // My Locations closes the drawer and starts MyLocationActivity for a result.
        activity.findViewById(R.id.tv_nav_my_locations).performClick();
        settle(drawers);
        assertFalse(drawers.isDrawerOpen(GravityCompat.START));
        assertEquals(MyLocationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // From item 2, Home brings the pager back to item 1.
        swipeTo(2);
        tapMenuButton(drawers);
        activity.findViewById(R.id.tv_nav_home).performClick();
        settle(drawers);
        assertEquals(1, activity.getPager().getCurrentItem());
        activity.findViewById(R.id.tv_nav_units).performClick();
        // Each getNextStartedActivity call takes the next started intent off Robolectric's queue,
        // so each check sees the intent of the click just made.
        Intent units = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), units.getComponent().getClassName());
        // The units screen must be opened with key_resetting_unit true; the false default makes a
        // missing extra fail.
        assertTrue(units.getBooleanExtra("key_resetting_unit", false));
        activity.findViewById(R.id.tv_nav_notifications).performClick();
        assertEquals(NotificationSetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.img_right_drawer).performClick();
        settle(drawers);
        assertTrue(drawers.isDrawerOpen(GravityCompat.END));
        final ListView places = activity.findViewById(R.id.nav_drawer_right);
        // Waits for both place rows, and for the second row to show its temperature.
        assertTrue(AppRun.runUntil(() -> places.getChildCount() == 2
                && !text(places.getChildAt(1), R.id.tv_temperature_widget).isEmpty(), 10000));
        assertEquals("Oslo, Norway", text(places.getChildAt(1), R.id.tv_address_widget));
        // The pager is on Paris, item 1, so the first row's humidity must read as the page shows
        // it.
        assertEquals(text(page(), R.id.tvHumidity), text(places.getChildAt(0), R.id.hudimity));
        // Tapping Oslo's row closes the drawer and puts a DailyWeatherFragment for Oslo in the
        // fragment container.
        places.getChildAt(1).findViewById(R.id.main_view).performClick();
        settle(drawers);
        Fragment daily = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(daily instanceof DailyWeatherFragment);
        assertEquals("Oslo, Norway", daily.getArguments().getString("KEY_ADDRESS_NAME"));
    }

    // Back with the drawers closed asks before exiting; "never show again" is remembered.
    @Test
    public void backAsksToExitUntilNeverShowAgain() throws Exception {
        launch(PARIS);
        back();
        // Both drawers are closed, so back shows the exit dialog; its never-show-again box is
        // ticked before the dialog is cancelled.
        AlertDialog dialog = shownAlert();
        ((CheckBox) dialog.findViewById(R.id.cb_never_show_again)).performClick();
        // The negative button closes the dialog and leaves the screen running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // With the choice saved, back finishes the screen without asking.
        back();
        assertTrue(activity.isFinishing());
    }

    // Offline at start, the network dialog's Settings button opens the Wi-Fi settings; a
    // page without weather says the network is not found; back online from the settings,
    // the rebuilt pages show weather while the old pages' loads land on detached pages.
    @Test
    public void offlineStartOffersWifiSettingsAndPagesSayNetworkNotFound() throws Exception {
        // Paris has a fresh 5-minute cache, so only Oslo needs the network.
        cache(PARIS, 5);
        // No active network makes the app see itself as offline from the start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(PARIS, OSLO);
        AlertDialog dialog = shownAlert();
        assertEquals(app.getString(R.string.msg_network_setttings), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The positive button opens the Wi-Fi settings for a result, with request code 115.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.IntentForResult wifi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());
        assertEquals(115, wifi.requestCode);
        swipeTo(2);
        String notFound = app.getString(R.string.network_not_found);
        // Oslo's page cannot load, so within 5 s the latest toast must be the network-not-found
        // text.
        assertTrue(AppRun.runUntil(() -> notFound.equals(ShadowToast.getTextOfLatestToast()), 5000));

        swipeTo(1);
        // The screen is stopped, as if the settings were in front; the network comes back and is
        // announced while it is stopped.
        controller.pause().stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        // Delivers a canceled result for the settings request, as Back from the settings would,
        // before the screen restarts and resumes.
        shadowOf(activity).receiveResult(wifi.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume().postResume();
        // The rebuilt current page shows weather, and the network dialog is gone.
        loadedPage();
        assertFalse(dialog.isShowing());
    }

    // Share, rate, website and pro version send their intents; no ad loads, so no gift.
    @Test
    public void headerActionsSendIntentsAndGiftStaysHidden() throws Exception {
        launch(PARIS);
        View view = loadedPage();
        view.findViewById(R.id.iv_share_home).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share click starts a chooser; the intent wrapped in EXTRA_INTENT is the ACTION_SEND
        // one.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        view.findViewById(R.id.iv_rate_home).performClick();
        // Rate opens the store page for this package; the website link ends with the device
        // language.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.ll_website).performClick();
        assertEquals("http://www.homepage.example/" + Locale.getDefault().getLanguage(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Only a debug build schedules the pro-version prompt (finishSplash): opened here.
        activity.showProVersionDialog();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(100);
        // The pro dialog's positive button must open the store page for the package name with .pro
        // added.
        assertEquals("market://details?id=" + app.getPackageName() + ".pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_gift_home).getVisibility());
    }
}
