/*
 * Shows a place's daily forecast as a list, with a horizontal strip of day items above it as the
 * list header. All the data comes from the arguments bundle; no request is made here. Both
 * adapters share the `dayData` list. Tapping a strip item builds an `HourlyWeatherFragment` for
 * that day's time and shows it through `mainActivity`. A settings or units change rebuilds only
 * the list adapter, from the same `dayData`.
 */
package com.live.weather.forecast.chanel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.R;
import com.live.weather.forecast.chanel.adapter.DailyChartAdapter;
import com.live.weather.forecast.chanel.adapter.DailyListAdapter;
import com.live.weather.forecast.chanel.util.AdsHelper;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.utility.DebugLog;

import java.util.ArrayList;

public class DailyWeatherFragment extends BaseWeatherFragment {
    private Toolbar toolbar;
    private TextView addressNameView;
    private ListView dayList;
    private LinearLayout bannerBottom;
    private View rootView;
    private DailyListAdapter dailyAdapter;
    private String addressName, timeZone;
    private ArrayList<DataDay> dayData = new ArrayList<>();
    private ArrayList<DataDay> days = new ArrayList<>();
    private int offset = 0;
    private PreferenceHelper preferences = new PreferenceHelper();
    private DailyChartAdapter dayAdapter;
    WeatherEntity weatherEntity = null;
    Address address = null;
    /**
     * Does nothing unless the arguments supplied both a weather entity and an address. `position`
     * indexes the entity's own daily data, not `dayData`. An index past its end throws, and the
     * catch below logs it.
     */
    private AddressItemListener dayClickListener = new AddressItemListener() {
        @Override
        public void onItemClick(View view, int position, boolean isLongClick) {
            try {
                if (weatherEntity != null && address != null) {
                    String address_name = address.getFormatted_address();
                    double latitude = address.getGeometry().getLocation().getLat();
                    double longitude = address.getGeometry().getLocation().getLng();
                    // The tapped day's timestamp becomes the `time` argument of the hourly screen,
                    // which it uses in its weather URL.
                    long time = weatherEntity.getDaily().getData().get(position).getTime();

                    mainActivity.hourlyWeatherFragment = HourlyWeatherFragment.newInstance(address_name, timeZone, latitude, longitude, time);
                    // Keeps the navigation drawer locked closed while the hourly screen is shown.
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.showFragment(mainActivity.hourlyWeatherFragment, true);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater
                .inflate(com.weather.forecast.chanel.local.R.layout.fragment_list_daily, container, false);
        // Counted on every view creation, including when the view is recreated after returning
        // from the back stack.
        AdSlotIds.screenCount++;
        initViews();
        return rootView;
    }

    /**
     * Clears and refills the same list instance instead of replacing it, so adapters that already
     * hold `dayData` see the new rows.
     */
    private void updateDayList() {
        dayData.clear();
        dayData.addAll(days);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must run after `rootView` is inflated, because every view lookup goes through it. Arguments
     * must be set; a null bundle throws on the first `getSerializable`.
     */
    private void initViews() {
        toolbar = (Toolbar) rootView.findViewById(com.weather.forecast.chanel.local.R.id.toolbar_daily);
        addressNameView = (TextView) rootView.findViewById(com.weather.forecast.chanel.local.R.id.tv_address_name);
        dayList = (ListView) rootView.findViewById(com.weather.forecast.chanel.local.R.id.lvDay);
        bannerBottom = (LinearLayout) rootView.findViewById(com.weather.forecast.chanel.local.R.id.ll_banner_bottom);

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadBanner();

        Bundle bundle = getArguments();
        // With no `KEY_DAY` entry, `days` becomes null and the `addAll` in `updateDayList` throws
        // a `NullPointerException`.
        days = (ArrayList<DataDay>) bundle.getSerializable("KEY_DAY");

        // `getInt` returns 0 when the key is absent, so the offset then defaults to zero.
        offset = bundle.getInt("KEY_OFFSET");
        timeZone = bundle.getString("KEY_TIMEZONE");
        addressName = bundle.getString("KEY_ADDRESS_NAME");

        weatherEntity = (WeatherEntity) bundle.getSerializable("key_weather_entity");
        address = (Address) bundle.getSerializable("key_address");

        addressNameView.setText(addressName);
        updateDayList();

        // The unit and clock-format flags are read once, here, which is why the settings and units
        // callbacks build a new adapter.
        dailyAdapter = new DailyListAdapter(getActivity(), dayData, timeZone, offset, isFahrenheit(), is24HourFormat(), isTwelveHourFormat());

        View headerView = LayoutInflater.from(getActivity()).inflate(com.weather.forecast.chanel.local.R.layout.layout_list_daily_header, null, false);
        // The header is added before `setAdapter`; older platform versions of `ListView` reject a
        // header added after an adapter is set.
        dayList.addHeaderView(headerView);

        RecyclerView rvHour = (RecyclerView) headerView.findViewById(com.weather.forecast.chanel.local.R.id.rvHour);

        setupDayRecycler(getActivity(), rvHour, dayData, isFahrenheit());

        dayList.setAdapter(dailyAdapter);
        // With no days, the list is hidden and the activity switches to the search-location
        // background.
        if (dayData.size() == 0) {
            dayList.setVisibility(View.GONE);
            mainActivity.setBackgroundIndex(com.weather.forecast.chanel.local.R.drawable.bg_search_location);
        } else dayList.setVisibility(View.VISIBLE);
        dailyAdapter.notifyDataSetChanged();
    }

    public void loadBanner() {
        AdsHelper.attachAdToContainer(bannerBottom, AdSlotIds.bannerId);
    }

    @Override
    public void onSettingChanged() {
        super.onSettingChanged();
        // Only the list adapter is rebuilt; the header and its strip adapter keep the ones made in
        // `initViews`.
        dailyAdapter = new DailyListAdapter(getActivity(), dayData, timeZone, offset, isFahrenheit(), is24HourFormat(), isTwelveHourFormat());
        dayList.setAdapter(dailyAdapter);
        dailyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnitsChanged() {
        super.onUnitsChanged();
        dailyAdapter = new DailyListAdapter(getActivity(), dayData, timeZone, offset, isFahrenheit(), is24HourFormat(), isTwelveHourFormat());
        dayList.setAdapter(dailyAdapter);
        dailyAdapter.notifyDataSetChanged();
    }

    private void setupDayRecycler(Activity root, RecyclerView rvDay,
                                  ArrayList<DataDay> dayList, boolean isDegree) {
        setupDayAdapter(root, rvDay, dayList);
    }

    /**
     * The strip scrolls horizontally, and its items report taps to `dayClickListener`.
     */
    private void setupDayAdapter(Activity root, RecyclerView rvDay, ArrayList<DataDay> dayList) {
        dayAdapter = new DailyChartAdapter(root, dayList, timeZone, dayClickListener);
        rvDay.setLayoutManager(new LinearLayoutManager(root, LinearLayoutManager.HORIZONTAL, false));
        rvDay.setItemAnimator(new DefaultItemAnimator());
        rvDay.setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();
    }

}
