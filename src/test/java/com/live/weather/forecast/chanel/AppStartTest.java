/*
 * Saves two places and launches through the launcher intent. For each of the main screen's two
 * real pages it waits for a temperature, checks the title against the place saved in that
 * position, and finally checks that the two pages got different weather.
 */
package com.live.weather.forecast.chanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weather.forecast.chanel.local.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts through its launcher and shows a page per saved place with the server's weather. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToAPagePerPlaceWithItsWeather() throws Exception {
        AppRun.server();
        AppRun.setUpUser(RuntimeEnvironment.getApplication(),
                AppRun.place("Oslo, Norway", 59.91, 10.75), AppRun.place("Cairo, Egypt", 30.04, 31.24));
        Activity activity = AppRun.launch(null);
        assertTrue(activity instanceof MainActivity);
        final MainActivity main = (MainActivity) activity;
        String[] names = {"Oslo, Norway", "Cairo, Egypt"};
        // An array, so the lambda, which may capture only effectively final locals, can hand back
        // the view it found.
        final TextView[] temperature = new TextView[2];
        // Item 0 repeats the last place, so the places sit at items 1 and 2, and index maps each
        // item to its name.
        for (int page = 1; page <= 2; page++) {
            main.getPager().setCurrentItem(page, false);
            final int index = page - 1;
            assertTrue(AppRun.runUntil(() -> {
                View view = AppRun.currentPage(main).getView();
                temperature[index] = view == null ? null : (TextView) view.findViewById(R.id.tvTemperature);
                return temperature[index] != null && temperature[index].getText().length() > 0;
            }, 10000));
            assertEquals(names[index], ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        }
        // Different temperatures show that each page got its own place's answer; this needs the
        // server to answer the two coordinates differently.
        assertNotEquals(temperature[0].getText().toString(), temperature[1].getText().toString());
    }
}
