/*
 * Wraps ApiRequest for forecast GETs. requestWeather and requestHourlyWeather share one requesting
 * flag, so an hourly call is dropped while a daily one is pending, and the reverse. Both callbacks
 * clear the flag before the listener runs, and setRequesting lets callers clear it by hand. The
 * listener gets the built URL as extra in place of what ApiRequest passes.
 */
package com.live.weather.forecast.chanel.network;

/**
 * Asks the weather server for the forecast of a place. One request at a time: a call made while
 * one is in flight is dropped. The answer reaches the listener with the request's URL.
 */
public class WeatherRequest {
    private final RequestType type;
    private final ResponseListener listener;
    private boolean requesting;

    public WeatherRequest(ResponseListener listener) {
        this(RequestType.WEATHER_REQUEST, listener);
    }

    /**
     * type applies only to requestWeather; requestHourlyWeather always sends
     * WEATHER_REQUEST_HOURLY.
     */
    public WeatherRequest(RequestType type, ResponseListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * @param time epoch seconds, or 0 for the current forecast
     */
    public void requestWeather(double lat, double lng, long time) {
        send(type, UrlBuilder.getWeatherUrl(lat, lng, time));
    }

    /**
     * The hours of the day that contains time (epoch seconds).
     */
    public void requestHourlyWeather(double lat, double lng, long time) {
        send(RequestType.WEATHER_REQUEST_HOURLY, UrlBuilder.getWeatherUrl(lat, lng, time));
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    private void send(RequestType requestType, final String url) {
        if (requesting) {
            // A skipped call fires no callback at all.
            return;
        }
        requesting = true;
        new ApiRequest().send(url, "WEATHER", false, new ResponseListener() {
            @Override
            public void onRequestSuccess(RequestType type, String response, String extra) {
                // Cleared before the listener runs, so the listener can start the next request at
                // once.
                requesting = false;
                listener.onRequestSuccess(type, response, url);
            }

            @Override
            public void onRequestError(RequestType type, int errorCode, String extra) {
                requesting = false;
                listener.onRequestError(type, errorCode, url);
            }
        }, requestType, url);
    }
}
