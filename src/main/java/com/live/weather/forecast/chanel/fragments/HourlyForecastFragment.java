/*
 * Shows the hours handed in through its arguments as a ListView with an address header, a toolbar
 * with an Up arrow and a bottom banner. It fetches nothing itself. The unit and clock settings are
 * read once, when the view is created.
 */
package com.live.weather.forecast.chanel.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.live.weather.forecast.chanel.adapter.HourlyWeatherAdapter;
import com.live.weather.forecast.chanel.models.weather.DataHour;
import com.live.weather.forecast.chanel.util.AdsHelper;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

/**
 * The list of the coming hours handed over by the home page: arguments KEY_HOURLY (the hours),
 * KEY_TIMEZONE, KEY_OFFSET (ms) and KEY_ADDRESS_NAME.
 */
public class HourlyForecastFragment extends BaseWeatherFragment {
    private LinearLayout bannerBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_hourly);
        TextView addressNameView = (TextView) rootView.findViewById(R.id.tv_address_name);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_hourly_time);
        ListView hourList = (ListView) rootView.findViewById(R.id.lvHour);
        bannerBottom = (LinearLayout) rootView.findViewById(R.id.ll_banner_bottom);
        // The data arrives with the arguments, so the progress bar is hidden straight away.
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Arguments must be set before the view is created; a null bundle throws here.
        Bundle bundle = getArguments();
        // This is an unchecked cast, so KEY_HOURLY must hold an ArrayList of DataHour.
        ArrayList<DataHour> hours = (ArrayList<DataHour>) bundle.getSerializable("KEY_HOURLY");
        addressNameView.setText(bundle.getString("KEY_ADDRESS_NAME"));
        titleView.setText(R.string.title_hourly_weather);
        // A missing KEY_OFFSET gives 0. The 24-hour and 12-hour flags passed here are always
        // opposite, because one is the negation of the other.
        hourList.setAdapter(new HourlyWeatherAdapter(getActivity(), hours, bundle.getString("KEY_TIMEZONE"),
                bundle.getInt("KEY_OFFSET"), isFahrenheit(), is24HourFormat(), isTwelveHourFormat()));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after bannerBottom has been found, because the banner is attached into it.
        loadBanner();
        return rootView;
    }

    public void loadBanner() {
        // The method is public, so the banner can be attached again later into the same container.
        AdsHelper.attachAdToContainer(bannerBottom, AdSlotIds.bannerId);
    }
}
