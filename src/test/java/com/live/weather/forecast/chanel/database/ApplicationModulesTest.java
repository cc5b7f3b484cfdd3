package com.live.weather.forecast.chanel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Geometry;
import com.live.weather.forecast.chanel.models.location.Location;
import com.live.weather.forecast.chanel.models.search.SearchAddress;
import com.live.weather.forecast.chanel.models.search.SearchAddressEntity;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.util.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationModulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApplicationModules modules = ApplicationModules.getInstants();

    private static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        return address;
    }

    private static List<String> names(List<Address> addresses) {
        List<String> names = new ArrayList<>();
        for (Address address : addresses) {
            names.add(address.getFormatted_address());
        }
        return names;
    }

    @Test
    public void addressListHasCurrentLocationFirstOnlyWhileItIsOn() {
        Preference.addDataBase(context, address("Paris", 48.85, 2.35));
        Preference.addDataBase(context, address("Rome", 41.9, 12.5));
        assertEquals(java.util.Arrays.asList("Paris", "Rome"), names(ApplicationModules.getAddressList(context)));

        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, context);
        List<Address> withCurrent = ApplicationModules.getAddressList(context);
        assertEquals(3, withCurrent.size());
        assertTrue(withCurrent.get(0).isCurrentAddress);
        assertNull(withCurrent.get(0).getGeometry());

        PreferenceHelper.saveObjectSPR(address("Hanoi", 21.0, 105.8), "KEY_OBJECT_ADDRESS", context);
        assertEquals(java.util.Arrays.asList("Hanoi", "Paris", "Rome"), names(ApplicationModules.getAddressList(context)));
        assertTrue(ApplicationModules.getAddressList(context).get(0).isCurrentAddress);
    }

    @Test
    public void savedAddressesAreRemovedByNameAndByPosition() {
        assertNull(Preference.getAddressList(context));
        Preference.addDataBase(context, address("Paris", 48.85, 2.35));
        Preference.addDataBase(context, address("Rome", 41.9, 12.5));
        Preference.addDataBase(context, address("Tokyo", 35.7, 139.7));

        Preference.removeAddressInDB(context, "Rome");
        assertEquals(java.util.Arrays.asList("Paris", "Tokyo"), names(Preference.getAddressList(context)));
        Preference.removeDataBase(context, 0);
        assertEquals(Collections.singletonList("Tokyo"), names(Preference.getAddressList(context)));
    }

    @Test
    public void weatherIsKeptByPlaceAndIsStaleByItsUpdateTimeOrWhenThePlaceChanged() {
        PreferenceHelper.saveObjectSPR(address("Hanoi", 21.0, 105.8), "KEY_OBJECT_ADDRESS", context);
        assertTrue(WeatherUtils.isTimeToUpdateWeather(context));

        WeatherEntity weather = WeatherUtils.parseWeatherEntity("{\"timezone\":\"Asia/Bangkok\"}");
        weather.setUpdatedTime(System.currentTimeMillis());
        modules.saveWeatherData(context, "21.0,105.8", weather);
        assertEquals("Asia/Bangkok", modules.getWeatherData(context, "21.0,105.8").getTimezone());
        assertNull(modules.getWeatherData(context, "48.85,2.35"));
        assertFalse(WeatherUtils.isTimeToUpdateWeather(context));

        weather.setUpdatedTime(System.currentTimeMillis() - 16 * 60 * 1000L);
        modules.saveWeatherData(context, "21.0,105.8", weather);
        assertTrue(WeatherUtils.isTimeToUpdateWeather(context));

        weather.setUpdatedTime(System.currentTimeMillis());
        modules.saveWeatherData(context, "21.0,105.8", weather);
        PreferenceHelper.saveKeyWeatherDataCurAllChange(context, ApplicationModules.IS_NEED_UPDATE_CURRENT);
        assertTrue(WeatherUtils.isTimeToUpdateWeather(context));
        modules.saveWeatherData(context, "21.0,105.8", weather);
        assertFalse(WeatherUtils.isTimeToUpdateWeather(context));
    }

    @Test
    public void hourlyWeatherOfDaysLongPastIsCleared() {
        String today = UrlBuilder.getWeatherUrl(48.85, -2.35, System.currentTimeMillis() / 1000L);
        String lastWeek = UrlBuilder.getWeatherUrl(48.85, -2.35, System.currentTimeMillis() / 1000L - 7 * 24 * 3600L);
        WeatherEntity weather = WeatherUtils.parseWeatherEntity("{\"timezone\":\"Europe/Paris\"}");
        modules.saveHourlyWeatherData(context, today, weather);
        modules.saveHourlyWeatherData(context, lastWeek, weather);

        modules.clearOldDataOfHourlyWeather(context);
        assertEquals("Europe/Paris", modules.getHourlyWeatherData(context, today).getTimezone());
        assertNull(modules.getHourlyWeatherData(context, lastWeek));
    }

    private List<Address> searchLocal(String query) {
        final List<Address> found = new ArrayList<>();
        final String[] answered = new String[1];
        modules.searchLocal(context, query, new ApplicationModules.SearchLocalListener() {
            @Override
            public void onSuccess(String searchedText, List<Address> results) {
                answered[0] = searchedText;
                found.addAll(results);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(query, answered[0]);
        return found;
    }

    @Test
    public void localSearchFindsFamousCitiesAndCachedResultsByNormalizedText() {
        assertEquals("sao paulo", WeatherUtils.normalizeSearchKey("  São   PAULO "));

        WeatherUtils.prepareFirstLaunch(context);
        List<Address> cities = searchLocal("são");
        assertEquals(Collections.singletonList("Sao Paulo, Brazil"), names(cities));
        assertEquals(-23.5505, cities.get(0).getGeometry().getLocation().getLat(), 1e-6);

        SearchAddressEntity entity = new SearchAddressEntity();
        entity.address_name = "Springfield, IL, USA";
        entity.latitude = 39.8;
        entity.longitude = -89.6;
        SearchAddress searched = new SearchAddress();
        searched.key = WeatherUtils.normalizeSearchKey("Springfield ");
        searched.results = Collections.singletonList(entity);
        modules.saveAddressSearched(context, searched);

        assertEquals(Collections.singletonList("Springfield, IL, USA"), names(searchLocal("SPRINGFIELD")));
        assertEquals(Collections.singletonList("Springfield, IL, USA"), names(searchLocal("il, us")));
        assertTrue(searchLocal("atlantis").isEmpty());
    }
}
