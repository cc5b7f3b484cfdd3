/*
 * Checks the unit conversions, wind-direction names and offset or time-zone date formatting of
 * WeatherUtils and DateFormatUtils under Robolectric, which supplies the Context that the name
 * lookups take. The expected names are English, so these tests assume an English locale.
 */
package com.live.weather.forecast.chanel.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.weather.forecast.chanel.local.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void forecastUnitsConvertToEachUnitTheSettingsOffer() {
        // (212 − 32) × 5/9 = 100, and −40 reads the same on both scales.
        assertEquals(100, WeatherUtils.fahrenheitToCelsius(212), 1e-9);
        assertEquals(-40, WeatherUtils.fahrenheitToCelsius(-40), 1e-9);
        assertEquals(16.09344, WeatherUtils.mphToKmh(10), 1e-9);
        assertEquals(4.4704, WeatherUtils.mphToMs(10), 1e-9);
        assertEquals(25.4, WeatherUtils.inchToMm(1), 1e-9);
        // 1013.25 hPa is one standard atmosphere, which is 760 mmHg or 1 atm; these helpers return
        // rounded text.
        assertEquals("760", WeatherUtils.hpaToMmHg(1013.25));
        assertEquals("1.00", WeatherUtils.hpaToAtm(1013.25));
        assertEquals("1013", WeatherUtils.hpaToMbar(1013.25));
    }

    @Test
    public void windBearingsNameTheNearestOfSixteenDirections() {
        // Sectors are 22.5° wide, so 350 falls in N (348.75–11.25) and 200 falls in SSW
        // (191.25–213.75).
        assertEquals("N", WeatherUtils.getWindDirectionShort(350, context));
        assertEquals("NE", WeatherUtils.getWindDirectionShort(45, context));
        assertEquals("SSW", WeatherUtils.getWindDirectionShort(200, context));
        assertEquals("West", WeatherUtils.getWindDirection(-90, context));
    }

    @Test
    public void timesAreShownAtThePlacesOffsetInTwelveAndTwentyFourHours() {
        long noonUtc = 12 * 3600 * 1000L;
        assertEquals("14:00", DateFormatUtils.formatTime(noonUtc, 2 * 3600 * 1000, "HH:mm"));
        assertEquals("07:00 AM", DateFormatUtils.formatTime(noonUtc, -5 * 3600 * 1000, "hh:mm a"));
        assertEquals("Thursday", DateFormatUtils.formatDayOfWeek(noonUtc, 0, context));
        // Noon UTC on 1 January 1970 was a Thursday; an offset of −13 h moves it to 23:00 on
        // Wednesday.
        assertEquals("Wednesday", DateFormatUtils.formatDayOfWeek(noonUtc, -13 * 3600 * 1000, context));
        assertEquals(context.getString(R.string.time_today),
                DateFormatUtils.formatDate(System.currentTimeMillis(), 3600 * 1000, context));
        // Tokyo is UTC+9, so noon UTC becomes 21:00, still Thursday.
        assertEquals("Thu", WeatherUtils.formatDate(noonUtc, "Asia/Tokyo", "EEE"));
    }
}
