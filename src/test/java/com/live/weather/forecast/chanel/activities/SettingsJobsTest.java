/*
 * Exercises SettingActivity and NotificationSetting under Robolectric. Options are picked from the
 * settings dropdowns by their visible text, then Done is pressed. Each test then checks the stored
 * preferences, the AlarmManager schedule and the next started activity. The first-launch test
 * continues into the MainActivity built from that intent and waits for the home page to show the
 * picked units. Other tests cover the reset entry, a later launch going straight to main, the
 * lock-screen overlay permission, and the three notification time rows fed back through
 * receiveResult.
 */
package com.live.weather.forecast.chanel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.live.weather.forecast.chanel.AppRun;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.service.NotificationService;
import com.weather.forecast.chanel.local.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

/** The settings screen (first run, later launches, unit reset, lock screen) and the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens a row's dropdown and taps the option with this text. */
    private static void pick(SettingActivity setting, int row, String option) {
        // The row click opens a popup whose options are TextViews inside popup_parrent. The option
        // text is the assertNotNull message, so a missing option names itself.
        setting.findViewById(row).performClick();
        TextView choice = find(setting.findViewById(R.id.popup_parrent), option);
        assertNotNull(option, choice);
        choice.performClick();
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the argument, or null
     * if none does; visibility is not checked.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchSavesPickedUnitsSchedulesAndOpensMainShowingThem() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(setting.isFinishing());
        pick(setting, R.id.layout_temp_setting, "°F");
        pick(setting, R.id.layout_time_setting, "12 hour");
        pick(setting, R.id.layout_precipitation_setting_setting, "in");
        pick(setting, R.id.layout_wind_speed_setting_setting, "m/s");
        pick(setting, R.id.layout_pressure_setting, "atm");
        View content = setting.findViewById(android.R.id.content);
        assertEquals("°F", text(content, R.id.txt_temp_setting));
        assertEquals("atm", text(content, R.id.txt_pressure_setting));
        setting.findViewById(R.id.tgNotifi_settings).performClick();
        setting.findViewById(R.id.tg_notifi_second_settings).performClick();
        setting.findViewById(R.id.tvDone).performClick();

        assertTrue(setting.isFinishing());
        // Temperature, time format and daily notification are stored as the string "true". The
        // other units are stored as indexes: "in" is 1, "m/s" is 2 and "atm" is 2, read with
        // defaults 0, 0 and 1 when the key is missing.
        assertEquals("true", PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", app));
        assertEquals("true", PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", app));
        assertEquals("true", PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", app));
        assertEquals(1, PreferenceHelper.getIntSPR("key_precipitation_unit", app, 0));
        assertEquals(2, PreferenceHelper.getIntSPR("key_wind_speed_unit", app, 0));
        assertEquals(2, PreferenceHelper.getIntSPR("key_pressure_unit", app, 1));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The status-bar switch leaves a repeating half-hour alarm whose PendingIntent targets
        // NotificationService.
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.interval);
        assertEquals(NotificationService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Done starts MainActivity through the application, so the intent is taken from the
        // application's started list.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final String[] shown = new String[1];
        // Polls for up to 15 seconds until the current page has a view with a non-empty
        // temperature unit. Null checks cover a pager, adapter, page or view that does not exist
        // yet. Each pass records the three texts, so a failure message shows what was on screen.
        assertTrue(AppRun.runUntil(() -> {
            WeatherHomeFragment page = main.getPager() == null || main.getPager().getAdapter() == null
                    ? null : AppRun.currentPage(main);
            View root = page == null ? null : page.getView();
            shown[0] = root == null ? null : text(root, R.id.current_temp_unit_symbol) + " "
                    + text(root, R.id.tvWindSpeed) + " " + text(root, R.id.tv_pressure_sub);
            return root != null && text(root, R.id.current_temp_unit_symbol).length() > 0;
        }, 15000));
        // The texts must read like "°F 5m/s 1.0atm": the Fahrenheit symbol, a whole m/s wind
        // speed, then any pressure text ending in atm.
        assertTrue(shown[0], shown[0].matches("°F \\d+m/s .*atm"));
    }

    @Test
    public void doneWithTheStatusBarSwitchOffCancelsTheHalfHourAlarm() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A half-hour alarm for NotificationService exists before the screen opens. Pressing Done
        // with the switch left off must leave none scheduled.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, AlarmManager.INTERVAL_HALF_HOUR,
                PendingIntent.getService(app, 0, new Intent(app, NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvDone).performClick();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void laterLaunchGoesStraightToMainOnTheWidgetsPlace() throws Exception {
        // With a user already set up, the screen finishes at once and forwards to main with
        // KEY_HAS_WIDGET. Cairo is the second saved place, and main ends on pager item 2.
        AppRun.setUpUser(app, AppRun.place("Oslo, Norway", 59.91, 10.75), AppRun.place("Cairo, Egypt", 30.04, 31.24));
        Intent launch = new Intent(app, SettingActivity.class).putExtra("KEY_LOCATION_WIDGET", "Cairo, Egypt");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_HAS_WIDGET", false));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(AppRun.runUntil(() -> main.getPager() != null && main.getPager().getCurrentItem() == 2, 5000));
    }

    @Test
    public void resetOpeningHidesFirstRunRowsAndGoesBackWhenDone() {
        AppRun.setUpUser(app);
        Intent reset = new Intent(app, SettingActivity.class).putExtra("key_resetting_unit", true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, reset).setup().get();
        // The key_resetting_unit extra keeps the screen open even for a set-up user, unlike the
        // later-launch case.
        assertFalse(setting.isFinishing());
        assertEquals(View.GONE, setting.findViewById(R.id.ll_lockscreen).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.ll_nottif_setting).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.ll_status_bar_setting).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.toolbar).getVisibility());
        pick(setting, R.id.layout_pressure_setting, "mbar");
        setting.findViewById(R.id.tvDone).performClick();
        assertTrue(setting.isFinishing());
        // "mbar" is stored as pressure index 3.
        assertEquals(3, PreferenceHelper.getIntSPR("key_pressure_unit", app, 1));
    }

    @Test
    public void lockScreenSwitchAsksForOverlayAndStaysOffWhenRefused() {
        // The overlay permission is reported as not granted, so turning the lock switch on must
        // ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton lock = (ToggleButton) setting.findViewById(R.id.tgLock_settings);
        lock.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // A cancelled answer turns the switch back off, and KEY_LOCK_SCREEN stays false after
        // Done.
        shadowOf(setting).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(lock.isChecked());
        setting.findViewById(R.id.tvDone).performClick();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
    }

    @Test
    public void dailySwitchShowsTimesAndEachRowsPickedTimeShowsOnReturn() {
        NotificationSetting screen = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        View times = screen.findViewById(R.id.notif_time_info);
        assertEquals(View.GONE, times.getVisibility());
        screen.findViewById(R.id.toggle_notiff_show).performClick();
        assertEquals(View.VISIBLE, times.getVisibility());
        assertEquals("true", PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", app));
        int[] rows = {R.id.layout_morning_notify, R.id.layout_afternoon_notify, R.id.layout_night_notify};
        int[] labels = {R.id.tv_morning_time, R.id.tv_afternoon_time, R.id.tv_night_time};
        // The rows pass key_time_type_notify 0, 1 and 2. Each picks hour:30, shown in 12-hour
        // form, for example 14 and 30 as "2:30 PM".
        int[] hours = {7, 14, 21};
        String[] shown = {"7:30 AM", "2:30 PM", "9:30 PM"};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(i, picker.intent.getIntExtra("key_time_type_notify", -1));
            TimePickerActivity pickerScreen = Robolectric.buildActivity(TimePickerActivity.class, picker.intent).setup().get();
            TimePicker time = (TimePicker) pickerScreen.findViewById(R.id.time_picker_notify);
            time.setCurrentHour(hours[i]);
            time.setCurrentMinute(30);
            pickerScreen.findViewById(R.id.btn_save_time).performClick();
            assertTrue(pickerScreen.isFinishing());
            // Null result data is enough: the label changes from what the picker saved on Save,
            // not from the result intent.
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, null);
            assertEquals(shown[i], ((TextView) screen.findViewById(labels[i])).getText().toString());
        }
        // Switching daily notifications off again hides the time rows.
        screen.findViewById(R.id.toggle_notiff_show).performClick();
        assertEquals(View.GONE, times.getVisibility());
    }
}
