package com.live.weather.forecast.chanel;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.weather.forecast.chanel.local.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app inflates and holds each id its code looks up, as the type the code casts
 * it to ("Type id id; Type id ..."); an id marked ^ must sit in a LinearLayout, whose layout params
 * the code casts.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    }

    private View check(Context context, int layout, String views) {
        return check(LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false), views);
    }

    private View check(View root, String views) {
        for (String group : views.split(";")) {
            String[] names = group.trim().split("\\s+");
            for (int i = 1; i < names.length; i++) {
                String name = names[i].replace("^", "");
                int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
                View view = root.findViewById(id);
                assertNotNull(name, view);
                Class<?> type = view.getClass();
                while (type != null && !type.getSimpleName().equals(names[0])) {
                    type = type.getSuperclass();
                }
                assertNotNull(name + " is " + view.getClass().getName(), type);
                if (names[i].startsWith("^")) {
                    assertTrue(name, view.getLayoutParams() instanceof LinearLayout.LayoutParams);
                }
            }
        }
        return root;
    }

    @Test
    public void screensHoldTheirViews() {
        check(activity, R.layout.activity_main,
                "DrawerLayout drawer_layout; FrameLayout main_view progress_loading; View rl_splash "
                + "navigation_drawer nav_drawer_right iv_add_location; CustomViewPager pager; CirclePageIndicator "
                + "indicatorHome; LinearLayout llLocation llTitleToolbar ll_lock_home; RelativeLayout rl_option_home; "
                + "ImageView ivLocation iv_gift_home iv_lock_home img_right_drawer iv_auto_change_bg; TextView "
                + "tv_lock_home tvTitle; Toolbar toolbar; ViewGroup fragment_container");
        check(activity, R.layout.activity_my_location,
                "LinearLayout ^status_bar_overlay ll_banner_edit ll_add_location; Toolbar toolbar_edit; "
                + "ToggleButton tg_current_location; ImageView iv_edit_location iv_delete_location; RecyclerView "
                + "rv_my_location; TextView tv_current_location");
        check(activity, R.layout.activity_notification_setting,
                "LinearLayout ^status_bar_overlay layout_morning_notify layout_afternoon_notify "
                + "layout_night_notify; Toolbar toolbar; TextView tv_morning_time tv_afternoon_time tv_night_time; "
                + "ToggleButton toggle_notiff_show; View notif_time_info");
        check(activity, R.layout.activity_search_location,
                "View container_search progressBar; ImageView iv_close; TextView tv_recent_address_searched; "
                + "EditText et_search_location; ListView lv_search_location");
        check(activity, R.layout.activity_setting,
                "TextView tvDone txt_temp_setting txt_time_setting txt_precipitation_setting txt_wind_speed_setting "
                + "txt_pressure_setting; ToggleButton tgLock_settings tgNotifi_settings tg_notifi_second_settings; "
                + "LinearLayout layout_temp_setting layout_time_setting layout_precipitation_setting_setting "
                + "layout_wind_speed_setting_setting layout_pressure_setting main_view ^status_bar_overlay; View "
                + "img_temp_dropdown img_time_dropdown img_precipitation_dropdown img_wind_speed_dropdown "
                + "img_pressure_dropdown ll_lockscreen ll_nottif_setting ll_status_bar_setting; ScrollView "
                + "setting_scroll; Toolbar toolbar; ToolTipRelativeLayout popup_parrent");
        check(activity, R.layout.activity_radar, "Toolbar toolbar_radar; WebView web_radar");
        check(activity, R.layout.activity_time_picker, "TimePicker time_picker_notify; Button btn_cancel_time btn_save_time");
    }

    @Test
    public void fragmentsAndHeadersHoldTheirViews() {
        check(activity, R.layout.fragment_home,
                "SwipeRefreshLayout swipe_refresh_layout; LinearLayout ll_click_location ll_native_home_page "
                + "ll_ads_two ll_native_adview ll_AdView_Botton ll_native_adview_bottom ll_home_weather ll_website "
                + "web_radar_address ^ll_bg_map llMoreDetail ll_weather_background layout_today; RelativeLayout "
                + "ll_adsview; FrameLayout fr_radar_map ^layout_parent; ScrollView scrollWeather scroll_page_ads; "
                + "HorizontalScrollView scroll_view24_hour scroll_view7_day; RecyclerView rvHour rvDay rvChartDaily; "
                + "LineChart ^line_chart_hourly line_chart_precipitation; CircularSeekBar sun_progress; ProgressBar "
                + "progress_bar_radar; ImageView iv_fake_radar_map btn_radar_address ivPrecipType iv_rate_home "
                + "iv_share_home switch_map_type ^img_wind_propeller ^img_wind_propeller_sub; TextView llMoreHour "
                + "llMoreDay tv_radar tv_overlay_web_radar tvDate tvTemperature tvWindSpeed tvWind tvSummary "
                + "tv_sunrise_top tv_sunset_top min_temp_top max_temp_top current_temp_unit_symbol current_time_top "
                + "tv_minmax_temp tvSummary_sub tv_chance_of_rain tv_cloud_cover_sub tv_wind_chill_sub "
                + "tv_pressure_sub tv_precipitation_sub tv_uv_index_sub tv_aqi tv_aqi_sign tv_aqi_summary "
                + "tv_wind_from tv_wind_speed_sub tv_wind_force tvHumidity tvRainChanceExplain tvSnowChanceExplain");
        check(activity, R.layout.fragment_list_hourly,
                "RelativeLayout relHourly; View progressBar; Toolbar toolbar_hourly; TextView tv_address_name "
                + "tv_hourly_time; ListView lvHour; LinearLayout ll_banner_bottom");
        check(activity, R.layout.fragment_list_daily,
                "Toolbar toolbar_daily; TextView tv_address_name; ListView lvDay; LinearLayout ll_banner_bottom");
        check(activity, R.layout.layout_line_chart_hourly,
                "RecyclerView rvHour; LineChart chart_hour; LinearLayout chart_hour_wrapper");
        check(activity, R.layout.layout_list_daily_header,
                "RecyclerView rvHour");
        check(activity, R.layout.fragment_navigation_drawer,
                "TextView tv_nav_my_locations tv_nav_home tv_nav_units tv_nav_notifications; CheckBox cb_nav_auto_change_bg");
    }

    @Test
    public void listItemsHoldTheirViews() {
        check(activity, R.layout.item_chart_daily,
                "TextView tv_temp_max tv_temp_min; ImageView ^iv_chart_item_daily");
        check(activity, R.layout.item_daily_chart,
                "TextView tv_day_of_week tvRainChanceValue tv_temp_max tv_temp_min; ImageView iv_summary "
                + "ivIconRainChance iv_chart_item_daily; RelativeLayout rl_day_of_week; LinearLayout llRainChance "
                + "layout_chart_wrapper; View right_line");
        check(activity, R.layout.item_daily,
                "TextView tv_day_of_week tvRainChanceValue; ImageView iv_summary ivIconRainChance; RelativeLayout "
                + "rl_day_of_week; LinearLayout llRainChance");
        check(activity, R.layout.item_day,
                "TextView tvDayItem tvMinTemperature tvMaxTemperature; ImageView ivIconDay; RelativeLayout rl_day");
        check(activity, R.layout.item_hour_view,
                "View ll_hour; TextView tv_time tvTemperature; ImageView img_weather_icon");
        check(activity, R.layout.item_list_details_wethear,
                "ImageView ivWeather; LinearLayout llTemperature llMinMaxTemperature; View img_blur; TextView "
                + "tvTimeHour tvDateHourly tvHumidity tvPrecipitation tvWidSpeed tvPrecipProbability tvUvIndex "
                + "tvWillChill tvDewPoint tvCloudCover tvPressure tvTemperature tvMinTemperature tvMaxTemperature "
                + "tvWindDrect tvDay tvTypeTemperature tv_weather_summry");
        check(activity, R.layout.item_location,
                "TextView tvInfoLocation; ImageView ivDelete; LinearLayout ll_my_location");
        check(activity, R.layout.item_search_location,
                "TextView tv_info_location_search; LinearLayout ll_item_search");
        check(activity, R.layout.item_list_address_weather,
                "ImageView img_weather_icon; LinearLayout main_view; RecyclerView nav_recycler_day; TextView "
                + "tv_address_widget tv_day_widget hudimity precipitation updated_time tv_summary_widget "
                + "tv_temperature_widget tv_temperature_type max_temp min_temp uv_index");
        check(activity, R.layout.item_list_daily,
                "TextView tvDay tvDateHourly tvPrecipProbability tvMinTemperature tvMaxTemperature; ImageView ivWeather");
        check(activity, R.layout.item_nav_list_hour,
                "ImageView img_weather_icon; TextView tv_time tv_temperature_min tv_temperature_max");
    }

    @Test
    public void dialogsHoldTheirViews() {
        check(activity, R.layout.dialog_exit_app_2,
                "LinearLayout ll_ads_container_exit; CheckBox cb_never_show_again");
        check(activity, R.layout.dialog_weather_detail,
                "ImageView img_weather_icon; TextView tv_date tv_min_max_temp tv_weather_summary tv_humidity "
                + "tv_precipitation tv_chance_of_rain tv_wind_chill tv_dew_point tv_cloud_cover tv_uv_index "
                + "tv_wind_speed tv_pressure tv_wind_direction tv_sunset tv_sunrise");
    }

    @Test
    public void serviceLayoutsInflateOutsideAnActivity() {
        Context app = activity.getApplicationContext();
        // RemoteViews.apply refuses any view class that a notification may not hold.
        check(new RemoteViews(app.getPackageName(), R.layout.notification_weather).apply(app, new FrameLayout(app)),
                "TextView tv_temperature_second tv_address_second tv_time_system; "
                + "ImageView iv_large_weather iv_small_weather");
        View lock = check(app, R.layout.layout_lock_screen,
                "SwipeLayout view_main_lock_screen; SwipeRefreshLayout swipe_refresh_lock_screen; ViewPager "
                + "viewpager_lock_screen; KenBurnsView iv_bg_lock_screen; CirclePageIndicatorLockScreen "
                + "indicator_lock");
        check(app, R.layout.page_lock_weather, "TextView tv_lock_time tv_lock_date tv_lock_address "
                + "tv_lock_temperature tv_lock_summary; ImageView iv_lock_weather iv_camera_lock iv_unlock");
        check(app, R.layout.page_lock_details,
                "RecyclerView rv_lock_hours; ImageView iv_rate_details_lock iv_share_details_lock; TextView tvDoneLock");
        // the view a swipe reveals is a direct child of the SwipeLayout
        assertSame(lock, lock.findViewById(R.id.img_background).getParent());
    }
}
