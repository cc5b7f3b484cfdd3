/*
 * Runs a settings screen where the user picks units for temperature, time, precipitation, wind
 * speed and pressure, and switches the lock screen and two kinds of notification on or off. On a
 * normal launch onCreate first checks a saved "KEY_REMEMBER" flag and, if it is set, forwards
 * straight to MainActivity. Otherwise it binds the views, wires the listeners and loads saved
 * preferences into an in-memory Settings object. Each unit row opens a tooltip dropdown that is
 * built in code, and picking an option updates both the row label and Settings. The Done button
 * writes every Settings field to preferences, schedules or cancels the repeating notification
 * alarm, and finishes.
 */
package com.live.weather.forecast.chanel.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.library.statusbar.StatusBarHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.util.NotificationHelper;
import com.live.weather.forecast.chanel.util.ScreenUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.LocationNetwork;
import com.live.weather.forecast.chanel.models.Settings;
import com.live.weather.forecast.chanel.network.LocationRequester;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.service.NotificationService;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.Calendar;

public class SettingActivity extends BaseActivity implements ToolTipView.OnToolTipViewClickedListener {
    //data
    private Settings settings = new Settings();
    /**
     * True only when the launching intent carries key_resetting_unit set to true. It skips the
     * remembered-redirect in onCreate, and loadSavedSettings then hides the lock screen,
     * notification and status bar rows.
     */
    private boolean resettingUnit = false;
    /**
     * Instance used for the boolean getters and setters. The string, int and object preference
     * calls in this class go through static PreferenceHelper methods instead.
     */
    private PreferenceHelper preferenceHelper = new PreferenceHelper();
    /**
     * Checked twice: once in onCreate to make the notification toggles clickable, and again on
     * Done to decide whether the alarm is touched at all.
     */
    private NotificationHelper connectionChecker;
    //view
    ToggleButton dailyNotificationToggle, ongoingNotificationToggle;
    private ToggleButton lockScreenToggle;
    private TextView temperatureText, timeText, precipitationText, windSpeedText, pressureText;
    private LinearLayout statusBarOverlay;
    private LinearLayout mainView;
    private ScrollView settingScroll;
    private android.support.v7.widget.Toolbar toolbar;

    private LinearLayout temperatureLayout, timeLayout, precipitationLayout, windSpeedLayout, pressureLayout;

    /**
     * Each field is non-null exactly while its dropdown is shown. The row click handlers use null
     * as "closed", so every path that removes a tooltip must also set its field back to null.
     */
    private ToolTipView temperatureDropdown, timeDropdown, precipitationDropdown, windSpeedDropdown, pressureDropdown;
    /**
     * Container that every dropdown tooltip is attached to. onCreate makes it visible before any
     * row can be tapped.
     */
    private ToolTipRelativeLayout tooltipParent;


    /**
     * Builds the screen, unless a remembered setup sends the user straight on to MainActivity. The
     * listeners are registered before loadSavedSettings runs. Because of that, the setChecked
     * calls made while loading fire the toggle listeners for every saved value that is true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in status bar setup is only logged, so the screen still loads.
        try {
            StatusBarHelper.setup(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(com.weather.forecast.chanel.local.R.layout.activity_setting);
        try {
            // getExtras() can be null when the activity starts with no extras. The resulting
            // exception is swallowed, which leaves resettingUnit false.
            resettingUnit = getIntent().getExtras().getBoolean("key_resetting_unit");
        } catch (Exception e) {
        }
        // Only a normal launch checks the remembered flag. When it redirects, onCreate returns at
        // once, so no views are bound and loadSavedSettings never runs.
        if (!resettingUnit) {
            if (redirectIfRemembered()) {
                return;
            }
        }
        connectionChecker = new NotificationHelper(getActivityContext());
        TextView btnDone = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.tvDone);
        lockScreenToggle = (ToggleButton) findViewById(com.weather.forecast.chanel.local.R.id.tgLock_settings);
        temperatureLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_temp_setting);
        timeLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_time_setting);
        precipitationLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_precipitation_setting_setting);
        windSpeedLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_wind_speed_setting_setting);
        pressureLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_pressure_setting);
        dailyNotificationToggle = (ToggleButton) findViewById(com.weather.forecast.chanel.local.R.id.tgNotifi_settings);
        ongoingNotificationToggle = (ToggleButton) findViewById(com.weather.forecast.chanel.local.R.id.tg_notifi_second_settings);
        temperatureText = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.txt_temp_setting);
        timeText = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.txt_time_setting);
        precipitationText = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.txt_precipitation_setting);
        windSpeedText = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.txt_wind_speed_setting);
        pressureText = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.txt_pressure_setting);
        settingScroll = (ScrollView) findViewById(com.weather.forecast.chanel.local.R.id.setting_scroll);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(com.weather.forecast.chanel.local.R.id.toolbar);
        mainView = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.main_view);
        statusBarOverlay = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.status_bar_overlay);

        // Turning the toggle on without overlay permission starts the permission request, but the
        // value is stored in settings either way. onActivityResult unchecks the toggle if
        // permission is still missing, and that fires this listener again with false.
        lockScreenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && !WeatherUtils.canDrawOverlays(SettingActivity.this)) {
                    WeatherUtils.requestDrawOverlayPermission(SettingActivity.this);
                }
                settings.isLockScreen = isChecked;
            }
        });

        // Both notification toggles also close any open dropdown before they store their new
        // state.
        dailyNotificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                dismissDropdowns();
                settings.isDailyNotification = isChecked;
            }
        });

        ongoingNotificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                dismissDropdowns();
                settings.isOngoingNotification = isChecked;
            }
        });

        // When notifications are off at system level, both toggles ignore taps. loadSavedSettings
        // still sets their checked state from preferences.
        if (connectionChecker.areNotificationsEnabled()) {
            dailyNotificationToggle.setClickable(true);
            ongoingNotificationToggle.setClickable(true);
        } else {
            dailyNotificationToggle.setClickable(false);
            ongoingNotificationToggle.setClickable(false);
        }

        assert btnDone != null;
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done: MainActivity is started first, and then all settings are written to
                // preferences before this screen finishes.
                Intent main = new Intent(getActivityContext(), MainActivity.class);
                startActivity(main);
                overridePendingTransition(com.weather.forecast.chanel.local.R.anim.enter_anim, com.weather.forecast.chanel.local.R.anim.exit_anim);
                // Save
                preferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", true, getActivityContext());
                PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", getCurrentActivity());
                // The whole Settings object is stored under KEY_SETTINGS, and each field is also
                // stored under its own key. String keys hold "true" or "false" through "" +
                // boolean, which matches the parseBoolean reads in loadSavedSettings. Lock screen
                // and ongoing use the boolean API and are read back with getBooleanSPR.
                PreferenceHelper.saveObjectSPR(settings, "KEY_SETTINGS", getActivityContext());
                PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", "" + settings.isTimeFormat12, getCurrentActivity());
                PreferenceHelper.saveStringSPR("KEY_KM_DISTANCE", "" + settings.isDistanceKm, getCurrentActivity());
                PreferenceHelper.saveStringSPR("KEY_FAHRENHEIT_TEMPERATURE", "" + settings.isTemperatureF, getCurrentActivity());
                preferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", settings.isLockScreen, getActivityContext());
                PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "" + settings.isDailyNotification, getActivityContext());
                preferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", settings.isOngoingNotification, getActivityContext());
                // KEY_CURRENT_LOCATION is always saved as true, whatever was chosen on this
                // screen.
                preferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, getActivityContext());
                // Unit codes come from the dropdowns. Precipitation: 0 = mm, 1 = inch. Wind: 0 =
                // km, 1 = miles, 2 = m/s. Pressure: 0 = mmHg, 1 = hPa, 2 = atm, 3 = mbar.
                PreferenceHelper.saveIntSPR("key_precipitation_unit", settings.precipitationUnit, SettingActivity.this);
                PreferenceHelper.saveIntSPR("key_wind_speed_unit", settings.windSpeedUnit, SettingActivity.this);
                PreferenceHelper.saveIntSPR("key_pressure_unit", settings.pressureUnit, SettingActivity.this);


                if (connectionChecker.areNotificationsEnabled()) {
                    boolean isDailyNotification = settings.isDailyNotification;
                } else {
                    Toast.makeText(getActivityContext(), com.weather.forecast.chanel.local.R.string.txt_enable_notification, Toast.LENGTH_LONG).show();

                }

                // The alarm follows the ongoing toggle only while notifications are enabled.
                // Otherwise the existing alarm is left as it is and a toast asks the user to
                // enable notifications.
                if (connectionChecker.areNotificationsEnabled()) {
                    if (settings.isOngoingNotification) {
                        scheduleNotificationAlarm();
                    } else {
                        cancelNotificationAlarm();
                    }
                } else {
                    Toast.makeText(getActivityContext(), com.weather.forecast.chanel.local.R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
                }

                // The three registrars are refreshed only after every preference above has been
                // written. The screen then finishes with the slide transition.
                AdSlotIds.WeatherAlertRegistrar.refresh();
                AdSlotIds.WeatherUpdateRegistrar.refresh();
                AdSlotIds.WeatherDataRegistrar.refresh();
                SettingActivity.this.finish();
                SettingActivity.this.overridePendingTransition(com.weather.forecast.chanel.local.R.anim.left_to_right_anim, com.weather.forecast.chanel.local.R.anim.right_to_left_anim);

            }
        });

        // All five dropdowns are shown inside this layout through showToolTipForView.
        tooltipParent = (ToolTipRelativeLayout) findViewById(com.weather.forecast.chanel.local.R.id.popup_parrent);
        tooltipParent.setVisibility(View.VISIBLE);

        // Each row tap toggles its dropdown. If it is closed, any other open dropdown is dismissed
        // first and this one is shown, so at most one is open. If it is open, it is removed and
        // its field is cleared.
        temperatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temperatureDropdown == null) {
                    dismissDropdowns();
                    showTemperatureDropdown();
                } else {
                    temperatureDropdown.remove();
                    temperatureDropdown = null;
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeDropdown == null) {
                    dismissDropdowns();
                    showTimeDropdown();
                } else {
                    timeDropdown.remove();
                    timeDropdown = null;
                }
            }
        });

        precipitationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (precipitationDropdown == null) {
                    dismissDropdowns();
                    showPrecipitationDropdown();
                } else {
                    precipitationDropdown.remove();
                    precipitationDropdown = null;
                }
            }
        });
        windSpeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windSpeedDropdown == null) {
                    dismissDropdowns();
                    showWindSpeedDropdown();
                } else {
                    windSpeedDropdown.remove();
                    windSpeedDropdown = null;
                }
            }
        });
        pressureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pressureDropdown == null) {
                    dismissDropdowns();
                    showPressureDropdown();
                } else {
                    pressureDropdown.remove();
                    pressureDropdown = null;
                }
            }
        });

        // A tap on the blank area of the main view closes whatever dropdown is open.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDropdowns();
            }
        });

        // Any scroll of the settings list closes every open dropdown.
        settingScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                dismissDropdowns();
            }
        });

        // Runs last so that labels, toggles and settings reflect the saved preferences before the
        // user can interact.
        loadSavedSettings();
    }

    /**
     * Returns true after starting MainActivity and finishing when "KEY_REMEMBER" parses as true.
     * parseBoolean gives false for anything other than "true" (ignoring case), so setup has not
     * been confirmed yet in that case. When it returns false it calls
     * WeatherUtils.prepareFirstLaunch instead.
     */
    private boolean redirectIfRemembered() {
        boolean remember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", this));
        if (remember) {

            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TOP launches MainActivity and clears any activities above an
            // existing instance of it in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The widget location is forwarded only when the launching intent carries it, and
            // KEY_HAS_WIDGET is added only alongside it.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET")) {
                intent.putExtra("KEY_LOCATION_WIDGET", getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                intent.putExtra("KEY_HAS_WIDGET", true);
            }
            // addFlags keeps the two flags set above, whereas another setFlags call would replace
            // them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(com.weather.forecast.chanel.local.R.anim.left_to_right_anim, com.weather.forecast.chanel.local.R.anim.right_to_left_anim);
        } else {
            WeatherUtils.prepareFirstLaunch(getActivityContext());

        }
        return remember;
    }

    /**
     * Handles only the IP-location response, and only when its text contains "country_code". The
     * body is parsed into a JsonObject and then mapped to LocationNetwork. Any parse error is
     * swallowed, so a malformed response does not interrupt the screen.
     */
    @Override
    public void onRequestSuccess(RequestType id, String result, String linkCall) {
        super.onRequestSuccess(id, result, linkCall);
        if (id.equals(RequestType.CURRENT_LOCATION_IP) && result.contains("country_code")) {
            try {
                JsonObject root = new Gson().fromJson(result, JsonObject.class);
                LocationNetwork mLocationNetwork = new Gson().fromJson(root, new TypeToken<LocationNetwork>() {
                }.getType());
                String code = mLocationNetwork.country_code;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new LocationRequester is created on every resume with this activity passed in. The
        // location request therefore repeats each time the screen returns to the foreground.
        new LocationRequester(SettingActivity.this).requestLocation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a service PendingIntent for NotificationService with request code 0.
     * FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent. The inexact RTC_WAKEUP
     * alarm first fires from the current time and then repeats roughly every half hour, and the
     * system may shift or batch the firings.
     */
    private void scheduleNotificationAlarm() {
        Intent alarmIntent = new Intent(getActivityContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntentAlarm = PendingIntent.getService(getActivityContext(), 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntentAlarm);
    }

    /**
     * Alarms are matched by an equal Intent, so using the same service and request code 0 as
     * scheduleNotificationAlarm targets that repeating alarm.
     */
    private void cancelNotificationAlarm() {
        Intent cancelIntent = new Intent(getActivityContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntentCancel = PendingIntent.getService(getActivityContext(), 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntentCancel);
    }

    /**
     * When the result for request code 1102 arrives and overlay drawing is still not allowed, the
     * lock screen toggle is unchecked. Through its listener, that also sets settings.isLockScreen
     * to false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1102) {
            if (!WeatherUtils.canDrawOverlays(this)) {
                lockScreenToggle.setChecked(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Extends the base finish path with this screen's slide-out transition after finishing.
     */
    @Override
    protected synchronized void finishActivitySafely() {
        super.finishActivitySafely();
        finish();
        overridePendingTransition(com.weather.forecast.chanel.local.R.anim.left_to_right_anim, com.weather.forecast.chanel.local.R.anim.right_to_left_anim);
    }

    /**
     * Clears whichever dropdown field holds the tapped tooltip, compared by reference, so the next
     * tap on that row shows a fresh one instead of trying to remove it. A view that matches no
     * field is ignored.
     */
    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        if (temperatureDropdown == toolTipView) {
            temperatureDropdown = null;
        } else if (timeDropdown == toolTipView) {
            timeDropdown = null;
        } else if (precipitationDropdown == toolTipView) {
            precipitationDropdown = null;
        } else if (windSpeedDropdown == toolTipView) {
            windSpeedDropdown = null;
        } else if (pressureDropdown == toolTipView) {
            pressureDropdown = null;
        }
    }

    /**
     * All options start in the accent colour. After wiring, the unselected option is turned black,
     * so the current choice stays highlighted. For example, with isTemperatureF true, Celsius
     * turns black and Fahrenheit keeps the accent colour. The tooltip is anchored to the
     * temperature arrow image.
     */
    private void showTemperatureDropdown() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // Celsius
        final TextView celsius = new TextView(this);
        celsius.setText(getString(com.weather.forecast.chanel.local.R.string.C));
        celsius.setTextColor(Color.parseColor("#E91E63"));
        // setPadding takes raw pixels, so the option spacing does not scale with screen density.
        celsius.setPadding(50, 10, 50, 10);
        container.addView(celsius);
        celsius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A choice copies the option's text to the row label, updates settings and closes
                // the dropdown by removing it and clearing the field.
                temperatureText.setText(celsius.getText());
                settings.isTemperatureF = false;
                if (temperatureDropdown != null) {
                    temperatureDropdown.remove();
                    temperatureDropdown = null;
                }
            }
        });
        // fahrenheit
        final TextView fahrenheit = new TextView(this);
        fahrenheit.setText(getString(com.weather.forecast.chanel.local.R.string.F));
        fahrenheit.setTextColor(Color.parseColor("#E91E63"));
        container.addView(fahrenheit);
        fahrenheit.setPadding(50, 10, 50, 10);
        fahrenheit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temperatureText.setText(fahrenheit.getText());
                settings.isTemperatureF = true;
                if (temperatureDropdown != null) {
                    temperatureDropdown.remove();
                    temperatureDropdown = null;
                }
            }
        });

        // Highlighting reads settings rather than preferences, so it shows an unsaved choice made
        // earlier in this session.
        if (settings.isTemperatureF) {
            celsius.setTextColor(Color.BLACK);
        } else {
            fahrenheit.setTextColor(Color.BLACK);
        }
        ToolTip colorToolTipBuilder = new ToolTip().withContentView(container);
        temperatureDropdown = tooltipParent.showToolTipForView(colorToolTipBuilder, findViewById(com.weather.forecast.chanel.local.R.id.img_temp_dropdown));
        temperatureDropdown.setOnToolTipViewClickedListener(this);
    }

    /**
     * Same pattern as the temperature dropdown. When isTimeFormat12 is true, the 24-hour option
     * turns black and the 12-hour option stays highlighted.
     */
    private void showTimeDropdown() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // 12 hour
        final TextView hour12 = new TextView(this);
        hour12.setText(getString(com.weather.forecast.chanel.local.R.string.TwelveHour));
        hour12.setTextColor(Color.parseColor("#E91E63"));
        hour12.setPadding(50, 10, 50, 10);
        container.addView(hour12);
        hour12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText(hour12.getText());
                settings.isTimeFormat12 = true;
                if (timeDropdown != null) {
                    timeDropdown.remove();
                    timeDropdown = null;
                }
            }
        });
        // 24 hours
        final TextView  hours24 = new TextView(this);
        hours24.setText(getString(com.weather.forecast.chanel.local.R.string.TwentyFourHour));
        hours24.setTextColor(Color.parseColor("#E91E63"));
        container.addView(hours24);
        hours24.setPadding(50, 10, 50, 10);
        hours24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText(hours24.getText());
                settings.isTimeFormat12 = false;
                if (timeDropdown != null) {
                    timeDropdown.remove();
                    timeDropdown = null;
                }
            }
        });

        // With 12-hour selected, hours24 is dimmed. With 24-hour selected, hour12 is dimmed.
        if (settings.isTimeFormat12) {
            hours24.setTextColor(Color.BLACK);
        } else {
            hour12.setTextColor(Color.BLACK);
        }
        ToolTip colorToolTipBuilder = new ToolTip().withContentView(container);
        timeDropdown = tooltipParent.showToolTipForView(colorToolTipBuilder, findViewById(com.weather.forecast.chanel.local.R.id.img_time_dropdown));
        timeDropdown.setOnToolTipViewClickedListener(this);
    }

    /**
     * Two options: code 0 for mm and 1 for inch. It is anchored to the precipitation arrow image.
     */
    private void showPrecipitationDropdown() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // mm
        final TextView mm = new TextView(this);
        mm.setText(getString(com.weather.forecast.chanel.local.R.string.mm_str));
        mm.setTextColor(Color.parseColor("#E91E63"));
        mm.setPadding(50, 10, 50, 10);
        container.addView(mm);
        mm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                precipitationText.setText(mm.getText());
                settings.precipitationUnit = 0;
                if (precipitationDropdown != null) {
                    precipitationDropdown.remove();
                    precipitationDropdown = null;
                }
            }
        });
        // inch
        final TextView inch = new TextView(this);
        inch.setText(getString(com.weather.forecast.chanel.local.R.string.inch_str));
        inch.setTextColor(Color.parseColor("#E91E63"));
        container.addView(inch);
        inch.setPadding(50, 10, 50, 10);
        inch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                precipitationText.setText(inch.getText());
                settings.precipitationUnit = 1;
                if (precipitationDropdown != null) {
                    precipitationDropdown.remove();
                    precipitationDropdown = null;
                }
            }
        });

        // Only 0 highlights mm. Any other stored code, 1 or not, highlights inch.
        if (settings.precipitationUnit == 0) {
            inch.setTextColor(Color.BLACK);
        } else {
            mm.setTextColor(Color.BLACK);
        }
        ToolTip colorToolTipBuilder = new ToolTip().withContentView(container);
        precipitationDropdown = tooltipParent.showToolTipForView(colorToolTipBuilder, findViewById(com.weather.forecast.chanel.local.R.id.img_precipitation_dropdown));
        precipitationDropdown.setOnToolTipViewClickedListener(this);
    }

    /**
     * Three options: code 0 for km, 1 for miles and 2 for m/s. Two of the three are turned black
     * to leave the current one highlighted.
     */
    private void showWindSpeedDropdown() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // km
        final TextView km = new TextView(this);
        km.setText(getString(com.weather.forecast.chanel.local.R.string.distance_km));
        km.setTextColor(Color.parseColor("#E91E63"));
        km.setPadding(50, 10, 50, 10);
        container.addView(km);
        km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windSpeedText.setText(km.getText());
                settings.windSpeedUnit = 0;
                if (windSpeedDropdown != null) {
                    windSpeedDropdown.remove();
                    windSpeedDropdown = null;
                }
            }
        });
        // miles
        final TextView miles = new TextView(this);
        miles.setText(getString(com.weather.forecast.chanel.local.R.string.distance_mi));
        miles.setTextColor(Color.parseColor("#E91E63"));
        container.addView(miles);
        miles.setPadding(50, 10, 50, 10);
        miles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windSpeedText.setText(miles.getText());
                settings.windSpeedUnit = 1;
                if (windSpeedDropdown != null) {
                    windSpeedDropdown.remove();
                    windSpeedDropdown = null;
                }
            }
        });
        // m/s
        final TextView mpers = new TextView(this);
        mpers.setText(getString(com.weather.forecast.chanel.local.R.string.distance_mpers));
        mpers.setTextColor(Color.parseColor("#E91E63"));
        container.addView(mpers);
        mpers.setPadding(50, 10, 50, 10);
        mpers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windSpeedText.setText(mpers.getText());
                settings.windSpeedUnit = 2;
                if (windSpeedDropdown != null) {
                    windSpeedDropdown.remove();
                    windSpeedDropdown = null;
                }
            }
        });

        // Codes other than 0 and 1 fall to the last branch, so they highlight m/s.
        if (settings.windSpeedUnit == 0) {
            miles.setTextColor(Color.BLACK);
            mpers.setTextColor(Color.BLACK);

        } else if (settings.windSpeedUnit == 1) {
            km.setTextColor(Color.BLACK);
            mpers.setTextColor(Color.BLACK);
        } else {
            km.setTextColor(Color.BLACK);
            miles.setTextColor(Color.BLACK);
        }
        ToolTip colorToolTipBuilder = new ToolTip().withContentView(container);
        windSpeedDropdown = tooltipParent.showToolTipForView(colorToolTipBuilder, findViewById(com.weather.forecast.chanel.local.R.id.img_wind_speed_dropdown));
        windSpeedDropdown.setOnToolTipViewClickedListener(this);
    }

    /**
     * Four options: code 0 for mmHg, 1 for hPa, 2 for atm and 3 for mbar. It is anchored to the
     * pressure arrow image.
     */
    private void showPressureDropdown() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // mmHg
        final TextView mmhg = new TextView(this);
        mmhg.setText(getString(com.weather.forecast.chanel.local.R.string.mmhg_str));
        mmhg.setTextColor(Color.parseColor("#E91E63"));
        mmhg.setPadding(50, 10, 50, 10);
        container.addView(mmhg);
        mmhg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureText.setText(mmhg.getText());
                settings.pressureUnit = 0;
                if (pressureDropdown != null) {
                    pressureDropdown.remove();
                    pressureDropdown = null;
                }
            }
        });
        // hPa
        final TextView hpa = new TextView(this);
        hpa.setText(getString(com.weather.forecast.chanel.local.R.string.hpa_str));
        hpa.setTextColor(Color.parseColor("#E91E63"));
        container.addView(hpa);
        hpa.setPadding(50, 10, 50, 10);
        hpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureText.setText(hpa.getText());
                settings.pressureUnit = 1;
                if (pressureDropdown != null) {
                    pressureDropdown.remove();
                    pressureDropdown = null;
                }
            }
        });

        final TextView atm = new TextView(this);
        atm.setText(getString(com.weather.forecast.chanel.local.R.string.atm_str));
        atm.setTextColor(Color.parseColor("#E91E63"));
        container.addView(atm);
        atm.setPadding(50, 10, 50, 10);
        atm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureText.setText(atm.getText());
                settings.pressureUnit = 2;
                if (pressureDropdown != null) {
                    pressureDropdown.remove();
                    pressureDropdown = null;
                }
            }
        });

        final TextView mbar = new TextView(this);
        mbar.setText(getString(com.weather.forecast.chanel.local.R.string.mbar_str));
        mbar.setTextColor(Color.parseColor("#E91E63"));
        container.addView(mbar);
        mbar.setPadding(50, 10, 50, 10);
        mbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureText.setText(mbar.getText());
                settings.pressureUnit = 3;
                if (pressureDropdown != null) {
                    pressureDropdown.remove();
                    pressureDropdown = null;
                }
            }
        });

        // Three of the four options are turned black. A code outside 0 to 2 reaches the final
        // branch and highlights mbar.
        if (settings.pressureUnit == 0) {
            hpa.setTextColor(Color.BLACK);
            atm.setTextColor(Color.BLACK);
            mbar.setTextColor(Color.BLACK);

        } else if (settings.pressureUnit == 1) {
            mmhg.setTextColor(Color.BLACK);
            atm.setTextColor(Color.BLACK);
            mbar.setTextColor(Color.BLACK);

        } else if (settings.pressureUnit == 2) {
            mmhg.setTextColor(Color.BLACK);
            hpa.setTextColor(Color.BLACK);
            mbar.setTextColor(Color.BLACK);

        } else {
            mmhg.setTextColor(Color.BLACK);
            hpa.setTextColor(Color.BLACK);
            atm.setTextColor(Color.BLACK);
        }
        ToolTip colorToolTipBuilder = new ToolTip().withContentView(container);
        pressureDropdown = tooltipParent.showToolTipForView(colorToolTipBuilder, findViewById(com.weather.forecast.chanel.local.R.id.img_pressure_dropdown));
        pressureDropdown.setOnToolTipViewClickedListener(this);
    }

    /**
     * Removes every open tooltip and clears its field, and does nothing for dropdowns already
     * closed. Scrolling, tapping the main view, the notification toggles and opening another row
     * all call it.
     */
    private void dismissDropdowns() {
        if (temperatureDropdown != null) {
            temperatureDropdown.remove();
            temperatureDropdown = null;
        }
        if (timeDropdown != null) {
            timeDropdown.remove();
            timeDropdown = null;
        }
        if (precipitationDropdown != null) {
            precipitationDropdown.remove();
            precipitationDropdown = null;
        }
        if (windSpeedDropdown != null) {
            windSpeedDropdown.remove();
            windSpeedDropdown = null;
        }
        if (pressureDropdown != null) {
            pressureDropdown.remove();
            pressureDropdown = null;
        }
    }

    /**
     * Reads each saved preference, shows it on its row or toggle, and mirrors it into settings so
     * that Done saves these values back unless the user changes them.
     */
    private void loadSavedSettings() {
        // Temperature
        Boolean isTemperatureF = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", this));
        temperatureText.setText(getString(isTemperatureF ? com.weather.forecast.chanel.local.R.string.F : com.weather.forecast.chanel.local.R.string.C));
        settings.isTemperatureF = isTemperatureF;
        // Time
        Boolean isTimeFormat12 = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", this));
        timeText.setText(getString(isTimeFormat12 ? com.weather.forecast.chanel.local.R.string.TwelveHour : com.weather.forecast.chanel.local.R.string.TwentyFourHour));
        settings.isTimeFormat12 = isTimeFormat12;
        // Precipitation
        int precipitationUnit = PreferenceHelper.getIntSPR("key_precipitation_unit", this, 0);
        precipitationText.setText(getString(precipitationUnit == 0 ? com.weather.forecast.chanel.local.R.string.mm_str : com.weather.forecast.chanel.local.R.string.inch_str));
        settings.precipitationUnit = precipitationUnit;
        // Wind Speed
        int windSpeedUnit = PreferenceHelper.getIntSPR("key_wind_speed_unit", this, 0);
        String windSpeedUnitStr;
        if (windSpeedUnit == 1) {
            windSpeedUnitStr = getString(com.weather.forecast.chanel.local.R.string.distance_mi);
        } else if (windSpeedUnit == 2) {
            windSpeedUnitStr = getString(com.weather.forecast.chanel.local.R.string.distance_mpers);
        } else {
            windSpeedUnitStr = getString(com.weather.forecast.chanel.local.R.string.distance_km);
        }

        windSpeedText.setText(windSpeedUnitStr);
        settings.windSpeedUnit = windSpeedUnit;
        // Pressure
        int pressureUnit = PreferenceHelper.getIntSPR("key_pressure_unit", this, 1);
        String pressureUnitStr;
        if (pressureUnit == 0) {
            pressureUnitStr = getString(com.weather.forecast.chanel.local.R.string.mmhg_str);
        } else if (pressureUnit == 1) {
            pressureUnitStr = getString(com.weather.forecast.chanel.local.R.string.hpa_str);
        } else if (pressureUnit == 2) {
            pressureUnitStr = getString(com.weather.forecast.chanel.local.R.string.atm_str);
        } else if (pressureUnit == 3) {
            pressureUnitStr = getString(com.weather.forecast.chanel.local.R.string.mbar_str);
        } else {
            pressureUnitStr = getString(com.weather.forecast.chanel.local.R.string.hpa_str);
        }

        pressureText.setText(pressureUnitStr);
        settings.pressureUnit = pressureUnit;
        // Daily Notification
        Boolean isDailyNotification = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", this));
        // Called after the listeners are attached. A saved true changes the toggle's state and so
        // fires its listener, which repeats this assignment and calls dismissDropdowns with
        // nothing open.
        dailyNotificationToggle.setChecked(isDailyNotification);
        settings.isDailyNotification = isDailyNotification;
        // Ongoing Notification
        Boolean isOngoingNotification = preferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this);
        ongoingNotificationToggle.setChecked(isOngoingNotification);
        settings.isOngoingNotification = isOngoingNotification;
        // Lock Screen
        Boolean isLockScreen = preferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", this);
        // If the saved value is true, the lock screen listener also runs here and requests overlay
        // permission when it is missing.
        lockScreenToggle.setChecked(isLockScreen);
        settings.isLockScreen = isLockScreen;
        // If changing unit then hide lockscreen, notification and adjust paddings
        if (resettingUnit) {
            findViewById(com.weather.forecast.chanel.local.R.id.ll_lockscreen).setVisibility(View.GONE);
            findViewById(com.weather.forecast.chanel.local.R.id.ll_nottif_setting).setVisibility(View.GONE);
            findViewById(com.weather.forecast.chanel.local.R.id.ll_status_bar_setting).setVisibility(View.GONE);
            LinearLayout.LayoutParams overlayParams = (LinearLayout.LayoutParams) statusBarOverlay.getLayoutParams();
            overlayParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBarOverlay.setLayoutParams(overlayParams);
            mainView.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(this));
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            mainView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, ScreenUtils.getNavigationBarHeight(this));
        }
    }

    /**
     * Adds the slide transition to the standard back behaviour, matching the transitions used when
     * the screen finishes elsewhere.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(com.weather.forecast.chanel.local.R.anim.left_to_right_anim, com.weather.forecast.chanel.local.R.anim.right_to_left_anim);
    }

}
