/*
 * Wraps a Volley StringRequest for a GET and adds it to BaseApplication's shared queue. Volley's
 * two callbacks become one ResponseListener call that carries the RequestType. The tag lets
 * callers cancel a group of requests at once through the queue.
 */
package com.live.weather.forecast.chanel.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * One GET through the app's request queue. The answer reaches the listener on the main thread
 * with the request's type.
 */
public class ApiRequest {

    /**
     * @param shouldCache whether Volley may keep the answer
     * @param requestData handed back as the success callback's third argument
     */
    public void send(String url, String tag, boolean shouldCache, final ResponseListener listener,
                     final RequestType type, final String requestData) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onRequestSuccess(type, response, requestData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error with no HTTP answer, such as a timeout or no connection, has no
                // networkResponse, so -1 is reported. The error's text is passed as extra.
                listener.onRequestError(type, error.networkResponse != null ? error.networkResponse.statusCode : -1,
                        error.toString());
            }
        });
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        BaseApplication.getRequestQueue().add(request);
    }
}
