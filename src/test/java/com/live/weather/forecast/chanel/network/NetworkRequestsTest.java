package com.live.weather.forecast.chanel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.live.weather.forecast.chanel.AppRun;
import com.live.weather.forecast.chanel.models.LocationNetwork;
import com.live.weather.forecast.chanel.models.address.AddressLocation;
import com.live.weather.forecast.chanel.models.address.CurrentLocation;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.ResultSearch;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request classes against the stand-in servers (stubs/weatherserver). */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    /** Collects one answer. */
    static class Answer implements ResponseListener {
        RequestType type;
        String body, extra;
        int code;
        boolean done;

        public void onRequestSuccess(RequestType type, String response, String extra) {
            this.type = type; body = response; this.extra = extra; done = true;
        }

        public void onRequestError(RequestType type, int errorCode, String extra) {
            this.type = type; code = errorCode; this.extra = extra; done = true;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 400 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private static WeatherEntity weather(double lat, double lng) throws Exception {
        Answer a = new Answer();
        new WeatherRequest(a).requestWeather(lat, lng, 0L);
        a.await();
        assertEquals(RequestType.WEATHER_REQUEST, a.type);
        return new Gson().fromJson(a.body, WeatherEntity.class);
    }

    @Test
    public void weatherOfTwoPlacesDiffersInEveryPart() throws Exception {
        WeatherEntity hanoi = weather(21.0285, 105.8542);
        WeatherEntity london = weather(51.5074, -0.1278);
        assertEquals("7", hanoi.getOffset());
        assertEquals("0", london.getOffset());
        assertTrue(hanoi.getHourly().getData().size() >= 25);
        assertEquals(8, london.getDaily().getData().size());
        assertNotEquals(hanoi.getCurrently().getTemperature(), london.getCurrently().getTemperature(), 0.01);
        assertNotEquals(hanoi.getHourly().getData().get(5).getTemperature(), london.getHourly().getData().get(5).getTemperature(), 0.01);
        assertNotEquals(hanoi.getDaily().getData().get(1).getSunriseTime(), london.getDaily().getData().get(1).getSunriseTime());
        assertTrue(hanoi.getDaily().getData().get(1).getTemperatureMax() > hanoi.getDaily().getData().get(1).getTemperatureMin());
    }

    @Test
    public void hourlyRequestGivesTheHoursOfThatDayWithItsUrl() throws Exception {
        Answer a = new Answer();
        new WeatherRequest(a).requestHourlyWeather(48.8566, 2.3522, 1700000000L);
        a.await();
        assertEquals(RequestType.WEATHER_REQUEST_HOURLY, a.type);
        assertTrue(a.extra.endsWith("/forecast/48.8566,2.3522,1700000000"));
        WeatherEntity paris = new Gson().fromJson(a.body, WeatherEntity.class);
        assertEquals(24, paris.getHourly().getData().size());
        assertEquals(1699920000L, paris.getHourly().getData().get(0).getTime());
        assertEquals(1700000000L, paris.getCurrently().getTime());
    }

    @Test
    public void reverseGeocodingGivesTheNearestPlace() throws Exception {
        Answer a = new Answer();
        new ApiRequest().send(UrlBuilder.getAddressUrl(37.5, -122.3), "GET_ADDRESS_FROM_LAT_LNG", true, a, RequestType.ADDRESS_DETAILS, null);
        AddressLocation first = new Gson().fromJson(a.await().body, CurrentLocation.class).getResults().get(0);
        assertEquals("San Francisco, California, United States", first.getFormatted_address());
        assertTrue(first.address_components.get(2).types.contains("country"));
    }

    @Test
    public void placeSearchGivesTheMatchingPlaces() throws Exception {
        Answer a = new Answer();
        new ApiRequest().send(UrlBuilder.getSearchAddressUrl("san "), "SEARCH_ADDRESS", true, a, RequestType.LOCATION_REQUEST, "san ");
        ResultSearch found = new Gson().fromJson(a.await().body, ResultSearch.class);
        assertEquals("san ", a.extra);
        assertEquals(3, found.getResults().size());
        Address diego = found.getResults().get(1);
        assertEquals("San Diego, California, United States", diego.getFormatted_address());
        assertEquals(32.7157, diego.getGeometry().getLocation().getLat(), 1e-9);
    }

    @Test
    public void ipLookupGivesACountryCode() throws Exception {
        Answer a = new Answer();
        LocationRequester requester = new LocationRequester(a);
        requester.requestLocation(RuntimeEnvironment.getApplication());
        assertTrue(requester.isRequesting());
        LocationNetwork where = new Gson().fromJson(a.await().body, LocationNetwork.class);
        assertFalse(requester.isRequesting());
        assertEquals(RequestType.CURRENT_LOCATION_IP, a.type);
        assertEquals("VN", where.country_code);
        assertEquals("Hanoi", where.getCity());
    }

    @Test
    public void serverErrorReachesTheErrorCallback() throws Exception {
        Answer a = new Answer();
        WeatherRequest request = new WeatherRequest(RequestType.NOTIFI_WEATHER, a);
        request.requestWeather(95, 0, 0L);
        a.await();
        assertEquals(RequestType.NOTIFI_WEATHER, a.type);
        assertEquals(400, a.code);
        assertTrue(a.extra.endsWith("/forecast/95.0,0.0"));
    }
}
