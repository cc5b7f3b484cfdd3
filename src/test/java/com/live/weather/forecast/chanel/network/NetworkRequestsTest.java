/*
 * Sends a real WeatherRequest to the server AppRun.server() starts. It checks that a refused
 * request reaches ResponseListener.onRequestError carrying its request type, the HTTP status and a
 * request URL as extra.
 */
package com.live.weather.forecast.chanel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.live.weather.forecast.chanel.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed request reaches its listener's error callback (the stand-in server refuses a latitude past 90). */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestsTest {
    /**
     * The server is started once for the class and shared by its tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    /** Collects one answer. */
    static class Answer implements ResponseListener {
        /**
         * The fields hold whatever the last callback wrote; done is the only signal that await
         * polls.
         */
        RequestType type;
        String extra;
        int code;
        boolean done;

        public void onRequestSuccess(RequestType type, String response, String extra) {
            this.type = type; this.extra = extra; done = true;
        }

        public void onRequestError(RequestType type, int errorCode, String extra) {
            this.type = type; code = errorCode; this.extra = extra; done = true;
        }

        Answer await() throws InterruptedException {
            // Up to 400 rounds of main-looper idling plus a 25 ms sleep, about 10 s in all, before
            // failing with "no answer".
            for (int i = 0; i < 400 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void serverErrorReachesTheErrorCallback() throws Exception {
        Answer a = new Answer();
        WeatherRequest request = new WeatherRequest(RequestType.NOTIFI_WEATHER, a);
        // Latitude 95 lies outside -90 to 90. With time 0 the URL ends in "/forecast/95.0,0.0",
        // with no time part after it.
        request.requestWeather(95, 0, 0L);
        a.await();
        assertEquals(RequestType.NOTIFI_WEATHER, a.type);
        assertEquals(400, a.code);
        assertTrue(a.extra.endsWith("/forecast/95.0,0.0"));
    }
}
