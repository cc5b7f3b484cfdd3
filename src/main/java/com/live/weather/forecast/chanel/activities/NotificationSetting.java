/*
 * Settings screen that shows the three daily notification times and a switch for the daily
 * notification. Tapping a time row opens TimePickerActivity with type 0, 1 or 2 for morning,
 * afternoon or night under request code 1990. Any returned result makes updateTimeLabels reread
 * the stored preferences and redraw the labels. The switch writes its state as the string "true"
 * or "false" under KEY_DAILY_NOTIFICATION and shows or hides the time section. Its listener is
 * attached only when NotificationHelper reports notifications enabled.
 */
package com.live.weather.forecast.chanel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.b.a.b_2;
import com.live.weather.forecast.chanel.util.NotificationHelper;
import com.live.weather.forecast.chanel.util.ScreenUtils;
import com.live.weather.forecast.chanel.database.PreferenceHelper;

public class NotificationSetting extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout morningLayout;
    private LinearLayout afternoonLayout;
    private LinearLayout nightLayout;
    private TextView tv_morning_time;
    private TextView tv_afternoon_time;
    private TextView tv_night_time;
    private ToggleButton toggle_noiff_show;
    private NotificationHelper notificationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        b_2.a(this,0);
        setContentView(com.weather.forecast.chanel.local.R.layout.activity_notification_setting);
        // The overlay view is sized to the status bar height, so the content placed below it
        // starts under the system bar.
        LinearLayout status_bar_overlay = (LinearLayout)findViewById(com.weather.forecast.chanel.local.R.id.status_bar_overlay);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)status_bar_overlay.getLayoutParams();
        lp.height = ScreenUtils.getStatusBarHeight(this);
        status_bar_overlay.setLayoutParams(lp);

        notificationHelper = new NotificationHelper(getApplicationContext());

        morningLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_morning_notify);
        afternoonLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_afternoon_notify);
        nightLayout = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.layout_night_notify);

        tv_morning_time = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.tv_morning_time);
        tv_afternoon_time = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.tv_afternoon_time);
        tv_night_time = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.tv_night_time);

        toggle_noiff_show = (ToggleButton) findViewById(com.weather.forecast.chanel.local.R.id.toggle_notiff_show);
        // Labels and the switch state are set before the listener is attached further down, so
        // this first setChecked does not write the preference back.
        updateTimeLabels();
        morningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationSetting.this, TimePickerActivity.class);
                intent.putExtra("key_time_type_notify", 0);
                // The same request code is used for all three rows, and onActivityResult ignores
                // it anyway, so any stored change shows up after returning.
                startActivityForResult(intent, 1990);
                overridePendingTransition(com.weather.forecast.chanel.local.R.anim.enter_anim, com.weather.forecast.chanel.local.R.anim.exit_anim);
            }
        });

        afternoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationSetting.this, TimePickerActivity.class);
                intent.putExtra("key_time_type_notify", 1);
                startActivityForResult(intent, 1990);
                overridePendingTransition(com.weather.forecast.chanel.local.R.anim.enter_anim, com.weather.forecast.chanel.local.R.anim.exit_anim);
            }
        });

        nightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationSetting.this, TimePickerActivity.class);
                intent.putExtra("key_time_type_notify", 2);
                startActivityForResult(intent, 1990);
                overridePendingTransition(com.weather.forecast.chanel.local.R.anim.enter_anim, com.weather.forecast.chanel.local.R.anim.exit_anim);
            }
        });

        toolbar = (Toolbar) findViewById(com.weather.forecast.chanel.local.R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When notifications are disabled the switch gets no listener, so toggling it changes
        // neither the preference nor the visibility of the time section.
        if (notificationHelper.areNotificationsEnabled()){
            toggle_noiff_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The boolean is stored as text, for example "true", matching the
                    // Boolean.parseBoolean read in updateTimeLabels.
                    PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", isChecked + "", NotificationSetting.this);
                    if (isChecked) {
                        findViewById(com.weather.forecast.chanel.local.R.id.notif_time_info).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(com.weather.forecast.chanel.local.R.id.notif_time_info).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // Shows the saved notification times in 12-hour form and the daily notification state
    private void updateTimeLabels() {
        // These defaults apply when nothing is stored: morning 5, afternoon 11 and night 17, shown
        // as "5:00 AM", "11:00 AM" and "5:00 PM".
        int morningHours = PreferenceHelper.getIntSPR("key_notiff_hour_morning", this, 5);
        // All three labels read this same minutes key, so they always show the same minutes.
        int minutesTime = PreferenceHelper.getIntSPR("key_notiff_minutes", this, 0);
        // Single-digit minutes are padded, so 7 becomes "07" while 30 stays "30".
        String strMorning = minutesTime < 10 ? "0" + minutesTime : minutesTime + "";

        String timeTypeAM = "AM";
        // Hours from 12 on become PM: 17 % 12 = 5, shown as "5:00 PM"; hour 0 and 12 show as 12.
        if (morningHours >= 12) {
            morningHours = morningHours % 12;
            timeTypeAM = "PM";
        }

        tv_morning_time.setText((morningHours == 0 ? 12 : morningHours) + ":" + strMorning + " " + timeTypeAM);

        int afternoonHours = PreferenceHelper.getIntSPR("key_notiff_hour_afternoon", this, 11);
        minutesTime = PreferenceHelper.getIntSPR("key_notiff_minutes", this, 0);
        String strAfterNoon = minutesTime < 10 ? "0" + minutesTime : minutesTime + "";
        timeTypeAM = "AM";
        // An hour of 11 stays below 12 and keeps AM. An hour of 12 becomes 0 with PM and is shown
        // as "12:00 PM".
        if (afternoonHours >= 12) {
            afternoonHours = afternoonHours % 12;
            timeTypeAM = "PM";
        }
        tv_afternoon_time.setText((afternoonHours == 0 ? 12 : afternoonHours) + ":" + strAfterNoon + " " + timeTypeAM);

        int nightHours = PreferenceHelper.getIntSPR("key_notiff_hour_night", this, 17);
        minutesTime = PreferenceHelper.getIntSPR("key_notiff_minutes", this, 0);
        String strNightHours = minutesTime < 10 ? "0" + minutesTime : minutesTime + "";
        timeTypeAM = "AM";
        if (nightHours >= 12) {
            nightHours = nightHours % 12;
            timeTypeAM = "PM";
        }
        tv_night_time.setText((nightHours == 0 ? 12 : nightHours) + ":" + strNightHours + " " + timeTypeAM);

        // Clickability is only ever turned on here, never off.
        if (notificationHelper.areNotificationsEnabled()){
            toggle_noiff_show.setClickable(true);
        }

        // Any stored value other than "true", ignoring case, parses as false, which leaves the
        // switch off and the time section hidden.
        boolean isShowNotifiDaily = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", this));
        toggle_noiff_show.setChecked(isShowNotifiDaily);
        if (isShowNotifiDaily){
            findViewById(com.weather.forecast.chanel.local.R.id.notif_time_info).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.weather.forecast.chanel.local.R.id.notif_time_info).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for every result regardless of request or result code, including a cancelled
        // picker.
        updateTimeLabels();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Sets the slide animation for leaving this screen. It follows super.onBackPressed, which
        // starts the finish.
        overridePendingTransition(com.weather.forecast.chanel.local.R.anim.left_to_right_anim, com.weather.forecast.chanel.local.R.anim.right_to_left_anim);
    }
}
