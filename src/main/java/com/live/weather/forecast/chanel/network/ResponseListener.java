package com.live.weather.forecast.chanel.network;

/**
 * Receives the answers of the app's requests on the main thread.
 */
public interface ResponseListener {

    /**
     * @param response the body of the answer
     * @param extra    what the sender attached to the request (its URL or the searched text)
     */
    void onRequestSuccess(RequestType type, String response, String extra);

    /**
     * @param errorCode the HTTP status, or -1 when no answer came
     * @param extra     the request's URL for weather requests, else the error's description
     */
    void onRequestError(RequestType type, int errorCode, String extra);
}
