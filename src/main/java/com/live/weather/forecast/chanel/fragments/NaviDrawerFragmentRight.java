/*
 * Shows the right drawer as a bare ListView filled by a WeatherAddressAdapter. A static instance
 * and static drawer fields make the fragment and its drawer reachable without a fragment
 * reference. setUp records the drawer and makes this fragment MainActivity's weather data
 * observer, so every onDataChanged call ends in loadWeatherList, which posts the adapter reload to
 * the main thread.
 */
package com.live.weather.forecast.chanel.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.adapter.LocationAdapter;
import com.live.weather.forecast.chanel.adapter.WeatherAddressAdapter;
import com.weather.forecast.chanel.local.R;

/**
 * The right drawer: the saved places with their cached weather. A tap on a place opens its daily
 * forecast (WeatherAddressAdapter). It is MainActivity's weather data observer.
 */
public class NaviDrawerFragmentRight extends Fragment implements LocationAdapter.OnDataChangedListener {
    /**
     * Static and set by setUp, so other code can close or test the drawer through these two
     * fields.
     */
    public static DrawerLayout drawerLayout;
    public static View drawerView;
    /**
     * Set in onCreateView, so getInstance returns null until the view has been built once.
     */
    private static NaviDrawerFragmentRight instance;
    /**
     * Bound to the main looper, so a Runnable posted from any thread runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListView addressList;
    private WeatherAddressAdapter adapter;

    public static NaviDrawerFragmentRight getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // The ListView is the whole view; no layout is inflated for this drawer.
        addressList = new ListView(getActivity());
        addressList.setBackgroundResource(R.drawable.bg1);
        adapter = new WeatherAddressAdapter(getActivity());
        addressList.setAdapter(adapter);
        return addressList;
    }

    public void setUp(int fragmentId, DrawerLayout layout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        ((MainActivity) getActivity()).weatherDataObserver = this;
    }

    /**
     * Rereads the places and their cached weather. Callers may be on a background thread, so the
     * list is rebuilt on the main thread.
     */
    public void loadWeatherList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both calls use adapter and addressList from onCreateView, so a reload must not
                // run before the view exists.
                adapter.updatePreferences(addressList.getContext());
                adapter.reloadAddresses();
            }
        });
    }

    @Override
    public void onDataChanged() {
        // Any data change reloads the whole list; there is no partial update.
        loadWeatherList();
    }
}
