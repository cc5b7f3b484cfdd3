/*
 * Inflates the left drawer menu and sends its four text items to one click handler. A click closes
 * the drawer, then passes the item's position, parsed from the view's string tag, to the
 * DrawerCallbacks set by the activity. A check box mirrors the saved "key_auto_change_bg"
 * preference. setUp stores the drawer views in static fields and must run before any click,
 * because onClick closes drawerView through drawerLayout.
 */
package com.live.weather.forecast.chanel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.weather.forecast.chanel.local.R;

/**
 * The left drawer: item 0 opens the saved locations, item 1 goes to the first page, item 2 the
 * units, item 3 the daily notification's settings, and a check box shows and switches the
 * weather-based background.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {
    public static DrawerLayout drawerLayout;
    public static View drawerView;
    /**
     * May be null; a click then only closes the drawer.
     */
    private DrawerCallbacks callbacks;
    private CheckBox autoChangeBgCheck;

    public interface DrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        rootView.findViewById(R.id.tv_nav_my_locations).setOnClickListener(this);
        rootView.findViewById(R.id.tv_nav_home).setOnClickListener(this);
        rootView.findViewById(R.id.tv_nav_units).setOnClickListener(this);
        rootView.findViewById(R.id.tv_nav_notifications).setOnClickListener(this);
        autoChangeBgCheck = (CheckBox) rootView.findViewById(R.id.cb_nav_auto_change_bg);
        // Saves the new check state first, so refreshBackgroundImage reads the value just chosen.
        autoChangeBgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.saveBooleanSPR("key_auto_change_bg", autoChangeBgCheck.isChecked(), getActivity());
                ((MainActivity) getActivity()).refreshBackgroundImage();
            }
        });
        // Syncs the box with the saved value before the view is shown.
        updateAutoChangeBgState();
        return rootView;
    }

    public void setDrawerCallbacks(DrawerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setUp(int fragmentId, DrawerLayout layout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        // The drawer's menu button, put back once the activity has made the toolbar its action
        // bar without home-as-up (which takes the button away).
        layout.post(() -> toolbar.setNavigationIcon(R.drawable.ic_menu));
    }

    public void updateAutoChangeBgState() {
        // A key that was never saved reads as true, so the box starts checked.
        autoChangeBgCheck.setChecked(PreferenceHelper.getBooleanSPR("key_auto_change_bg", autoChangeBgCheck.getContext(), true));
    }

    @Override
    public void onClick(View v) {
        drawerLayout.closeDrawer(drawerView);
        if (callbacks != null) {
            // Every item's tag must be a numeric string, e.g. "2" for the units item. A missing or
            // non-numeric tag makes parseInt throw NumberFormatException.
            callbacks.onNavigationDrawerItemSelected(Integer.parseInt((String) v.getTag()));
        }
    }
}
