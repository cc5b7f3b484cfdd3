/*
 * Sends one uncached IP-location GET through ApiRequest and passes the answer to the caller's
 * listener after clearing the requesting flag. Unlike WeatherRequest, it does not drop a call made
 * while another is in flight; isRequesting only reports the flag. The URL is passed as request
 * data, so it comes back as extra on success.
 */
package com.live.weather.forecast.chanel.network;

import android.content.Context;

/**
 * Asks the IP-location server where the device's network address is. The answer reaches the
 * listener as CURRENT_LOCATION_IP.
 */
public class LocationRequester {
    private final ResponseListener listener;
    private boolean requesting;

    public LocationRequester(ResponseListener listener) {
        this.listener = listener;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void requestLocation(Context context) {
        requesting = true;
        String url = UrlBuilder.getLocationUrl();
        new ApiRequest().send(url, "CURRENT_LOCATION_IP", false, new ResponseListener() {
            @Override
            public void onRequestSuccess(RequestType type, String response, String extra) {
                requesting = false;
                listener.onRequestSuccess(type, response, extra);
            }

            @Override
            public void onRequestError(RequestType type, int errorCode, String extra) {
                requesting = false;
                listener.onRequestError(type, errorCode, extra);
            }
        }, RequestType.CURRENT_LOCATION_IP, url);
    }
}
