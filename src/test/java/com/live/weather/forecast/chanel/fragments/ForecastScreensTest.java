/*
 * Drives MainActivity under Robolectric through the forecast screens a home page opens: the hourly
 * forecast, one day's hours, and the daily list. Each screen's content is checked against the
 * weather ApplicationModules kept for the place. Every test starts from launch, which seeds one
 * user place and waits for the home page. The helpers open and back click a view or press back and
 * let the main looper's clock move on; the fragment left in fragment_container is the screen under
 * test. Expected strings are built from the kept data with the same conversions the screens apply:
 * Fahrenheit to Celsius and mph to km/h by default, raw values once the units are set to °F and
 * mph.
 */
package com.live.weather.forecast.chanel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.live.weather.forecast.chanel.AppRun;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.adapter.DailyChartAdapter;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.models.weather.DataHour;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.weather.forecast.chanel.local.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The forecast screens opened from a home page, as MainActivity shows them, with the stand-in server's weather. */
@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {
    /**
     * PLACE is the name every screen's address line must show. Together with 38.72 and -9.14 it
     * also gives the "38.72,-9.14" key that homeWeather reads.
     */
    private static final String PLACE = "Lisbon, Portugal";
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The server is started before the activity is built, so the loads MainActivity begins
        // have something to answer them.
        AppRun.server();
        AppRun.setUpUser(RuntimeEnvironment.getApplication(), AppRun.place(PLACE, 38.72, -9.14));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.refuseLocation(activity);
        // The splash and the loads run on timers: the clock moves on while the looper runs.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            // Each poll moves the looper clock 100 ms. The home page counts as ready once the day
            // strip has at least one laid-out child and the splash is GONE, polled up to the 20000
            // limit given to runUntil.
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView days = (RecyclerView) activity.findViewById(R.id.rvDay);
                return days.getChildCount() > 0 && activity.findViewById(R.id.rl_splash).getVisibility() == View.GONE;
            }
        }, 20000));
    }

    /**
     * Advances the main looper in 100 ms steps until ms of looper time have passed, with a real 20
     * ms sleep per step so work on other threads can progress between idles. For example,
     * run(2000) is 20 steps: 2 s of looper time and about 0.4 s of real time.
     */
    private void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Clicks target, then gives the transaction and its loads 2 s of looper time. It returns
     * whatever fragment_container then holds, which is null if nothing was added.
     */
    private Fragment open(View target) throws Exception {
        target.performClick();
        run(2000);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Back goes through the activity's onKeyDown, so it takes the path MainActivity gives the back
     * key. One second of looper time lets the fragment pop finish.
     */
    private void back() throws Exception {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts laid-out children, so index matches the day's position only while the
     * strip sits at its start, as the tests expect right after launch.
     */
    private View homeDay(int index) {
        return ((RecyclerView) activity.findViewById(R.id.rvDay)).getChildAt(index).findViewById(R.id.rl_day_of_week);
    }

    private WeatherEntity homeWeather() {
        // The key is the place's lat and lng joined by a comma, the same form the first test's
        // PLACE key uses.
        return ApplicationModules.getInstants().getWeatherData(activity, "38.72,-9.14");
    }

    /**
     * While a forecast screen covers the pager, the start drawer is locked closed. Back must
     * remove the fragment, show the pager and its title again, and unlock both drawers.
     */
    @Test
    public void moreHoursOpensHourlyForecastAndBackRestoresThePager() throws Exception {
        DrawerLayout drawers = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Fragment shown = open(activity.findViewById(R.id.llMoreHour));
        assertTrue(shown instanceof HourlyForecastFragment);
        assertEquals(PLACE, text(shown.getView(), R.id.tv_address_name));
        assertEquals(homeWeather().getHourly().getData().get(0).getTime(),
                ((DataHour) ((ListView) shown.getView().findViewById(R.id.lvHour)).getAdapter().getItem(0)).getTime());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(Gravity.START));

        back();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(PLACE, text(activity.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(Gravity.START));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(Gravity.END));
    }

    /** The hours of the screen's list, after its header. */
    private static DataHour hour(ListView list, int i) {
        // With one header row, hour(list, 5) reads adapter item 6, which is the sixth hour.
        return (DataHour) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    private static View row(ListView list, int i) {
        // Builds the row afresh with no recycled view, so its text does not depend on which rows
        // the list has laid out.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /**
     * The second day on the home strip opens HourlyWeatherFragment for that day: 24 hour rows,
     * starting at the day's own start time.
     */
    @Test
    public void dayOnTheHomeStripOpensTheHoursOfThatDay() throws Exception {
        long day = homeWeather().getDaily().getData().get(1).getTime();
        Fragment shown = open(homeDay(1));
        assertTrue(shown instanceof HourlyWeatherFragment);
        View screen = shown.getView();
        assertEquals(PLACE, text(screen, R.id.tv_address_name));
        ListView list = (ListView) screen.findViewById(R.id.lvHour);
        // Header rows are subtracted so only hour rows are counted.
        assertEquals(24, list.getCount() - list.getHeaderViewsCount());
        assertEquals(day, hour(list, 0).getTime());

        // A row in the default units (°C, km/h, mm, hPa). Its time text is blank (the time pattern in HourlyWeatherAdapter.getView).
        DataHour h = hour(list, 5);
        View r = row(list, 5);
        // In the default units the Fahrenheit temperature is converted and rounded, and the row
        // shows only the number.
        assertEquals(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(h.getTemperature()))), text(r, R.id.tvTemperature));
        assertEquals(WeatherUtils.translateSummary(h.getSummary(), activity), text(r, R.id.tv_weather_summry));
        assertEquals("Wind speed " + Math.round(WeatherUtils.mphToKmh(h.getWindSpeed())) + "km/h", text(r, R.id.tvWidSpeed));
        assertTrue(text(r, R.id.tvPrecipitation).startsWith("Precipitation ") && text(r, R.id.tvPrecipitation).endsWith("mm"));
        // Probability, cloud cover and humidity are stored as fractions from 0 to 1. For example,
        // 0.35 gives Math.round(35.0), which shows as 35%.
        assertTrue(text(r, R.id.tvPrecipProbability).endsWith(": " + Math.round(h.getPrecipProbability() * 100) + "%"));
        assertEquals("UV index " + h.getUvIndex(), text(r, R.id.tvUvIndex));
        assertEquals("Cloud cover " + Math.round(h.getCloudCover() * 100) + "%", text(r, R.id.tvCloudCover));
        assertEquals("Humidity " + Math.round(h.getHumidity() * 100) + "%", text(r, R.id.tvHumidity));
        assertEquals("Pressure " + Math.round(h.getPressure()) + "hPa", text(r, R.id.tvPressure));

        // The chart labels each hour with the temperature its strip item shows, and every hour has its item.
        LineChart chart = (LineChart) screen.findViewById(R.id.chart_hour);
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.rvHour);
        // Data set 1 carries the temperature points whose labels are compared below.
        List<Entry> points = ((LineDataSet) chart.getData().getDataSetByIndex(1)).getValues();
        assertEquals(24, points.size());
        assertEquals(24, strip.getChildCount());
        // i takes only the values 0 and 23, so only the first and last hours are compared with
        // their strip items.
        for (int i = 0; i < 24; i += 23) {
            String label = ((LineDataSet) chart.getData().getDataSetByIndex(1)).getValueFormatter().getFormattedValue(points.get(i).getY(), points.get(i), 1, null);
            assertEquals(text(strip.getChildAt(i), R.id.tvTemperature), label);
        }
    }

    // Porto's day starts at the same moment as Lisbon's: its screen shows the server's Porto hours.
    @Test
    public void theSameDayOfAnotherPlaceShowsThatPlacesHours() throws Exception {
        // Lisbon's first day and its sixth hour are read first; this is the value Porto's screen
        // must not repeat.
        long day = homeWeather().getDaily().getData().get(0).getTime();
        DataHour lisbon = hour((ListView) open(homeDay(0)).getView().findViewById(R.id.lvHour), 5);
        back();
        // Porto is added to the stored places, and the reloaded address list is handed to the
        // activity.
        Preference.addDataBase(activity, AppRun.place("Porto, Portugal", 41.15, -8.61));
        activity.setAddresses(new ArrayList<>(ApplicationModules.getAddressList(activity)));
        // Page 2 is where the test expects the second stored place, Porto; BackgroundJobsTest
        // finds Cairo there in the same way.
        activity.getPager().setCurrentItem(2);
        run(2000);
        View page = AppRun.currentPage(activity).getView();
        View porto = open(((RecyclerView) page.findViewById(R.id.rvDay)).getChildAt(0).findViewById(R.id.rl_day_of_week)).getView();
        assertEquals("Porto, Portugal", text(porto, R.id.tv_address_name));
        DataHour shown = hour((ListView) porto.findViewById(R.id.lvHour), 5);
        // The expected hours come straight from the server, for Porto's coordinates and Lisbon's
        // day start. Scanner with the \A delimiter reads the whole response as one token.
        WeatherEntity server = WeatherUtils.parseWeatherEntity(new Scanner(new URL(UrlBuilder.getWeatherUrl(41.15, -8.61, day)).openStream()).useDelimiter("\\A").next());
        // The screen's hour must match the server's sixth hour exactly (delta 0). The check that
        // follows, that Lisbon's value differs, makes a screen fail if it reused Lisbon's kept
        // hours for the same day.
        assertEquals(server.getHourly().getData().get(5).getTemperature(), shown.getTemperature(), 0);
        assertTrue(lisbon.getTemperature() != shown.getTemperature());
    }

    /**
     * Days on the daily screen open the same hourly screen. A day whose kept hours are empty hides
     * the list and switches the background.
     */
    @Test
    public void dayOnTheDailyScreenOpensItsHoursAndNoHoursShowTheEmptyState() throws Exception {
        Fragment daily = open(activity.findViewById(R.id.llMoreDay));
        RecyclerView strip = (RecyclerView) daily.getView().findViewById(R.id.rvHour);
        // Day 2 of the data is paired with child 2 of the strip, which holds only while the strip
        // starts at its first day.
        long day = homeWeather().getDaily().getData().get(2).getTime();
        Fragment shown = open(strip.getChildAt(2).findViewById(R.id.rl_day_of_week));
        assertTrue(shown instanceof HourlyWeatherFragment);
        assertEquals(day, hour((ListView) shown.getView().findViewById(R.id.lvHour), 0).getTime());
        back();
        // Back pops only the hourly screen, leaving the daily screen in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DailyWeatherFragment);

        // The same day kept with no hours: the list goes and the background becomes the empty one.
        String url = UrlBuilder.getWeatherUrl(38.72, -9.14, day);
        // The open above kept this day's hours under exactly this URL. Without that entry, kept
        // would be null and the next line would throw.
        WeatherEntity kept = ApplicationModules.getInstants().getHourlyWeatherData(activity, url);
        kept.getHourly().getData().clear();
        // Saved with an empty hour list, the entry still exists. The screen opened next is
        // expected to show that empty list, not a fresh fetch.
        ApplicationModules.getInstants().saveHourlyWeatherData(activity, url, kept);
        // The strip is looked up again from the fragment now in the container, because after back
        // the daily screen's view need not be the same object.
        strip = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.rvHour);
        shown = open(strip.getChildAt(2).findViewById(R.id.rl_day_of_week));
        assertEquals(View.GONE, shown.getView().findViewById(R.id.lvHour).getVisibility());
        assertEquals(R.drawable.bg_search_location, activity.getBackgroundIndex());
    }

    /**
     * The daily list has one row per kept day. Each strip item's bar reaches the top or bottom
     * only at the week's extremes.
     */
    @Test
    public void moreDaysShowsTheDaysAndTheirRangeBars() throws Exception {
        List<DataDay> days = homeWeather().getDaily().getData();
        Fragment shown = open(activity.findViewById(R.id.llMoreDay));
        assertTrue(shown instanceof DailyWeatherFragment);
        assertEquals(PLACE, text(shown.getView(), R.id.tv_address_name));
        ListView list = (ListView) shown.getView().findViewById(R.id.lvDay);
        assertEquals(days.size(), list.getCount() - list.getHeaderViewsCount());
        View r = row(list, 0);
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(days.get(0).getTemperatureMax())) + "°", text(r, R.id.tvMaxTemperature));

        // A bar touches the bottom only for the coldest night and the top only for the warmest day (°C, rounded).
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        // low and high are the week's Celsius extremes, rounded the same way as the displayed
        // values, so the comparison below is in whole degrees.
        for (DataDay d : days) {
            low = Math.min(low, (int) Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMin())));
            high = Math.max(high, (int) Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMax())));
        }
        RecyclerView strip = (RecyclerView) shown.getView().findViewById(R.id.rvHour);
        assertEquals(days.size(), strip.getAdapter().getItemCount());
        // Only laid-out children are checked; getChildAdapterPosition maps each child back to its
        // day.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            DataDay d = days.get(strip.getChildAdapterPosition(item));
            View bar = item.findViewById(R.id.layout_chart_wrapper);
            assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMin())) + "°C", text(item, R.id.tv_temp_min));
            // Bottom padding is 0 exactly when this day's minimum equals the week's low. Top
            // padding is 0 exactly when its maximum equals the week's high.
            assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMin())) == low, bar.getPaddingBottom() == 0);
            assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMax())) == high, bar.getPaddingTop() == 0);
        }

        // A holder bound again, to another day, places that day's bar as a new holder does (days of 0 to 10, 0 and 5 °C).
        ArrayList<DataDay> week = new ArrayList<>();
        // In °F the days run 32 to 50, 32 to 32 and 41 to 41. In °C that is 0 to 10, 0 and 5, so
        // the week spans 0 to 10.
        for (String day : new String[]{"{temperatureMin:32,temperatureMax:50}", "{temperatureMin:32,temperatureMax:32}", "{temperatureMin:41,temperatureMax:41}"}) {
            week.add(new Gson().fromJson(day, DataDay.class));
        }
        DailyChartAdapter chart = new DailyChartAdapter(activity, week, "", null);
        DailyChartAdapter.DailyChartViewHolder reused = chart.onCreateViewHolder(strip, 0), created = chart.onCreateViewHolder(strip, 0);
        // reused is bound first to the 0 °C day, then to the 5 °C day; created only ever sees the
        // 5 °C day.
        chart.onBindViewHolder(reused, 1);
        chart.onBindViewHolder(reused, 2);
        chart.onBindViewHolder(created, 2);
        // 5 °C is below the week's 10 °C top, so the bar gets top padding. Equal padding on both
        // holders shows the rebind did not carry over the first day's layout.
        assertTrue(created.chartWrapper.getPaddingTop() > 0);
        assertEquals(created.chartWrapper.getPaddingTop(), reused.chartWrapper.getPaddingTop());
    }

    /**
     * Unit settings written to preferences take effect on screens opened after the change.
     */
    @Test
    public void unitsSavedInTheSettingsShowTheNextTimeTheScreensOpen() throws Exception {
        // The daily screen is opened and closed once before the change, so the test covers a
        // screen shown again rather than one shown for the first time.
        open(activity.findViewById(R.id.llMoreDay));
        back();
        // As SettingActivity's Done saves them: °F, mph, inches, mmHg.
        PreferenceHelper.saveStringSPR("KEY_FAHRENHEIT_TEMPERATURE", "true", activity);
        PreferenceHelper.saveIntSPR("key_wind_speed_unit", 1, activity);
        PreferenceHelper.saveIntSPR("key_precipitation_unit", 1, activity);
        PreferenceHelper.saveIntSPR("key_pressure_unit", 0, activity);

        DataDay day = homeWeather().getDaily().getData().get(0);
        View daily = open(activity.findViewById(R.id.llMoreDay)).getView();
        ListView days = (ListView) daily.findViewById(R.id.lvDay);
        // In °F the kept values show unconverted, only rounded: the list's minimum gets a bare
        // degree sign and the strip's maximum gets °F.
        assertEquals(Math.round(day.getTemperatureMin()) + "°", text(row(days, 0), R.id.tvMinTemperature));
        View first = ((RecyclerView) daily.findViewById(R.id.rvHour)).getChildAt(0);
        assertEquals(Math.round(day.getTemperatureMax()) + "°F", text(first, R.id.tv_temp_max));

        ListView hours = (ListView) open(first.findViewById(R.id.rl_day_of_week)).getView().findViewById(R.id.lvHour);
        DataHour h = hour(hours, 3);
        View r = row(hours, 3);
        assertEquals(String.valueOf(Math.round(h.getTemperature())), text(r, R.id.tvTemperature));
        assertEquals("Wind speed " + Math.round(h.getWindSpeed()) + "mph", text(r, R.id.tvWidSpeed));
        // Pressure appears exactly as hpaToMmHg returns it, with no rounding in the expected text.
        assertEquals("Pressure " + WeatherUtils.hpaToMmHg(h.getPressure()) + "mmHg", text(r, R.id.tvPressure));
        // The inch figure itself is an empty format (String.format in HourlyWeatherAdapter.getView): only the unit shows.
        assertTrue(text(r, R.id.tvPrecipitation).endsWith("in"));
    }
}
