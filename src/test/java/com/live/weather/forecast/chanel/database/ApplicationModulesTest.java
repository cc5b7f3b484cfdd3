/*
 * Checks the weather cache of ApplicationModules on a Robolectric application context. Current
 * weather is kept per "lat,lng" key, and hourly weather is kept per request URL and pruned by day.
 * WeatherUtils.isTimeToUpdateWeather judges staleness from two things: the weather kept for the
 * address saved under KEY_OBJECT_ADDRESS, and a change flag.
 */
package com.live.weather.forecast.chanel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Geometry;
import com.live.weather.forecast.chanel.models.location.Location;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.util.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationModulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApplicationModules modules = ApplicationModules.getInstants();

    /**
     * The lat and lng, printed as 21.0 and 105.8, match the "21.0,105.8" key the weather is saved
     * under. The staleness checks in the first test depend on that match.
     */
    private static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        return address;
    }

    @Test
    public void weatherIsKeptByPlaceAndIsStaleByItsUpdateTimeOrWhenThePlaceChanged() {
        PreferenceHelper.saveObjectSPR(address("Hanoi", 21.0, 105.8), "KEY_OBJECT_ADDRESS", context);
        // Nothing is kept for the saved address yet, so an update is due.
        assertTrue(WeatherUtils.isTimeToUpdateWeather(context));

        WeatherEntity weather = WeatherUtils.parseWeatherEntity("{\"timezone\":\"Asia/Bangkok\"}");
        weather.setUpdatedTime(System.currentTimeMillis());
        modules.saveWeatherData(context, "21.0,105.8", weather);
        assertEquals("Asia/Bangkok", modules.getWeatherData(context, "21.0,105.8").getTimezone());
        // A different key gets null, not the only entry kept.
        assertNull(modules.getWeatherData(context, "48.85,2.35"));
        assertFalse(WeatherUtils.isTimeToUpdateWeather(context));

        // An update 16 minutes old (16 * 60 * 1000L ms) counts as stale, while a just-set time
        // does not. So the age limit lies below 16 minutes.
        weather.setUpdatedTime(System.currentTimeMillis() - 16 * 60 * 1000L);
        modules.saveWeatherData(context, "21.0,105.8", weather);
        assertTrue(WeatherUtils.isTimeToUpdateWeather(context));

        weather.setUpdatedTime(System.currentTimeMillis());
        modules.saveWeatherData(context, "21.0,105.8", weather);
        // The change flag forces an update even though the kept weather is fresh. Saving the
        // weather again clears the flag, as the next two assertions show.
        PreferenceHelper.saveKeyWeatherDataCurAllChange(context, ApplicationModules.IS_NEED_UPDATE_CURRENT);
        assertTrue(WeatherUtils.isTimeToUpdateWeather(context));
        modules.saveWeatherData(context, "21.0,105.8", weather);
        assertFalse(WeatherUtils.isTimeToUpdateWeather(context));
    }

    @Test
    public void hourlyWeatherOfDaysLongPastIsCleared() {
        // Each URL carries a time in seconds. The second URL is the same place seven days (7 * 24
        // * 3600 s) earlier.
        String today = UrlBuilder.getWeatherUrl(48.85, -2.35, System.currentTimeMillis() / 1000L);
        String lastWeek = UrlBuilder.getWeatherUrl(48.85, -2.35, System.currentTimeMillis() / 1000L - 7 * 24 * 3600L);
        WeatherEntity weather = WeatherUtils.parseWeatherEntity("{\"timezone\":\"Europe/Paris\"}");
        modules.saveHourlyWeatherData(context, today, weather);
        modules.saveHourlyWeatherData(context, lastWeek, weather);

        // Only the week-old entry goes; today's entry survives the clean-up.
        modules.clearOldDataOfHourlyWeather(context);
        assertEquals("Europe/Paris", modules.getHourlyWeatherData(context, today).getTimezone());
        assertNull(modules.getHourlyWeatherData(context, lastWeek));
    }
}
