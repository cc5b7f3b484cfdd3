/*
 * Base for the screens hosted by MainActivity. It reads the unit and clock settings on each call
 * and registers two callbacks for exactly as long as its view exists. A settings change runs the
 * temperature, wind and unit hooks in that order, and each minute tick runs updateTimeText; all
 * hooks are empty here for subclasses to fill. The network and Volley callbacks are also empty,
 * and onRequestFailed shows a network toast.
 */
package com.live.weather.forecast.chanel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

/**
 * Base of the weather screens hosted by MainActivity. It reads the unit and time-format settings,
 * and while its view exists it re-shows its data after a settings change and on every minute tick.
 */
public class BaseWeatherFragment extends Fragment implements ResponseListener, Response.ErrorListener {
    /**
     * Set in onAttach. A host other than MainActivity throws ClassCastException there.
     */
    protected MainActivity mainActivity;

    private final Runnable settingChangedCallback = new Runnable() {
        @Override
        public void run() {
            onSettingChanged();
        }
    };

    private final Runnable timeTickCallback = new Runnable() {
        @Override
        public void run() {
            updateTimeText();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means the hooks only run while views
        // exist. Subclasses that override these methods must call super.
        AdSlotIds.WeatherDataRegistrar.callbacks.register(settingChangedCallback);
        AdSlotIds.timeTickHandler.register(timeTickCallback);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops callbacks from reaching views that are being torn down.
        AdSlotIds.WeatherDataRegistrar.callbacks.unregister(settingChangedCallback);
        AdSlotIds.timeTickHandler.unregister(timeTickCallback);
        super.onDestroyView();
    }

    public boolean isFahrenheit() {
        // Reads the setting on every call, so a refresh after a settings change sees the new
        // value.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", mainActivity));
    }

    public boolean isTwelveHourFormat() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", mainActivity));
    }

    public boolean is24HourFormat() {
        return !isTwelveHourFormat();
    }

    /**
     * Runs after the settings screen saved new units or a new time format.
     */
    public void onSettingChanged() {
        // The order is fixed: temperature views, then wind views, then the general hook.
        refreshTemperatureViews();
        refreshWindViews();
        onUnitsChanged();
    }

    public void refreshTemperatureViews() {
    }

    public void refreshWindViews() {
    }

    public void onUnitsChanged() {
    }

    public void updateTimeText() {
    }

    /**
     * A weather request for key (its URL) failed.
     */
    public void onRequestFailed(String key) {
        // Uses mainActivity, so it works only while the fragment is attached.
        UtilsLib.showToast(mainActivity, mainActivity.getString(R.string.network_not_found));
    }

    @Override
    public void onRequestSuccess(RequestType type, String response, String extra) {
    }

    @Override
    public void onRequestError(RequestType type, int errorCode, String extra) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
