/*
 * Lets the user manage saved locations: it lists the stored addresses, switches the "current
 * location" option, opens a search screen to add places and deletes selected entries in a
 * selection mode. The address list is read from Preference and handed to a LocationAdapter, which
 * is rebuilt whenever the list is reloaded. The activity listens to the adapter for row clicks and
 * data changes. Any change to the list or the toggle sets addressesChanged, refreshes weather
 * data, restarts the notification service if enabled, and is reported in the result Intent on
 * exit.
 */
package com.live.weather.forecast.chanel.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ui.statusbar.StatusBarHelper;
import com.live.weather.forecast.chanel.FeatureFlags;
import com.live.weather.forecast.chanel.adapter.LocationAdapter;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.service.NotificationService;
import com.live.weather.forecast.chanel.util.AdsHelper;
import com.live.weather.forecast.chanel.util.ScreenUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.takeall.exploited.eventlog.R;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends BaseActivity implements LocationAdapter.OnDataChangedListener
        , AddressItemListener {
    Toolbar toolbar;
    private LinearLayout bannerLayout, addLocationLayout;
    private ToggleButton currentLocationToggle;
    private ImageView editButton, deleteButton;
    private RecyclerView locationList;
    private LocationAdapter adapter;
    /**
     * In-memory list shown by the adapter; reloads replace the reference instead of mutating it,
     * so each reload also builds a new LocationAdapter around the new list.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private Address currentAddress;
    private Context context;
    /**
     * Passed to every LocationAdapter as its selection mode; set true by enterEditMode and false
     * when delete is tapped with nothing selected.
     */
    private boolean editMode = false;
    private boolean currentLocationEnabled = false;
    private PreferenceHelper preferences = new PreferenceHelper();
    /**
     * Set by the toggle, by a successful search result and by adapter data changes; when true,
     * "KEY_ADDRESS_LIST_BE_CHANGED" is added to the result Intent.
     */
    private boolean addressesChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
        context = this;
        setContentView(com.weather.forecast.chanel.local.R.layout.activity_my_location);
        LinearLayout statusBarOverlay = (LinearLayout) findViewById(com.weather.forecast.chanel.local.R.id.status_bar_overlay);

        // Sizes the overlay view to the status bar height so content starts below the system bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarOverlay.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(this);
        statusBarOverlay.setLayoutParams(params);

        initViews();
        // The banner is attached only in release builds and only when a network connection is
        // present at creation.
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            showBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showBanner() {
        AdsHelper.attachAdToContainer(bannerLayout, AdSlotIds.exitBannerSlot);
    }


    private void initViews() {
        // A null or empty stored list both end up as a fresh empty list, so later size checks
        // never meet null; the first entry, if any, becomes currentAddress.
        addresses = (ArrayList<Address>) Preference.getAddressList(MyLocationActivity.this);
        if (addresses == null || (addresses != null && addresses.size() == 0)) {
            addresses = new ArrayList<>();
        }
        if (addresses.size() > 0) {
            currentAddress = addresses.get(0);
        }
        toolbar = (Toolbar) findViewById(com.weather.forecast.chanel.local.R.id.toolbar_edit);
        bannerLayout = findViewById(com.weather.forecast.chanel.local.R.id.ll_banner_edit);
        addLocationLayout = findViewById(com.weather.forecast.chanel.local.R.id.ll_add_location);
        currentLocationToggle = findViewById(com.weather.forecast.chanel.local.R.id.tg_current_location);
        editButton = findViewById(com.weather.forecast.chanel.local.R.id.iv_edit_location);
        deleteButton = findViewById(com.weather.forecast.chanel.local.R.id.iv_delete_location);
        locationList = (RecyclerView) findViewById(com.weather.forecast.chanel.local.R.id.rv_my_location);

        // The activity is passed as both the OnDataChangedListener and the AddressItemListener, so
        // deletions reach onDataChanged and row taps reach onItemClick.
        this.adapter = new LocationAdapter(this, addresses, editMode, this, this);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivityContext(),
                LinearLayoutManager.VERTICAL, false);
        locationList.setLayoutManager(mLayoutManager);
        locationList.setItemAnimator(new DefaultItemAnimator());
        locationList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        deleteButton.setVisibility(View.GONE);
        toolbar.setNavigationIcon(com.weather.forecast.chanel.local.R.drawable.ic_back);

        // The saved state is applied before the listener is attached below, so this setChecked
        // call does not trigger a save, a refresh or a service restart.
        currentLocationEnabled = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", getActivityContext());
        currentLocationToggle.setChecked(currentLocationEnabled);
        TextView titleText = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.tv_current_location);
        if (currentLocationEnabled) {
            titleText.setTextColor(Color.WHITE);
        } else {
            titleText.setTextColor(Color.BLACK);
        }
        currentLocationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip persists the new value, recolours the title and then refreshes weather
                // data so the list reflects the change.
                addressesChanged = true;
                if (isChecked) {
                    preferences.saveBooleanSPR("KEY_CURRENT_LOCATION", true, getActivityContext());
                    currentLocationEnabled = true;
                    titleText.setTextColor(Color.WHITE);
                } else {
                    preferences.saveBooleanSPR("KEY_CURRENT_LOCATION", false, getActivityContext());
                    currentLocationEnabled = false;
                    titleText.setTextColor(Color.BLACK);
                }
                PreferenceHelper.saveKeyWeatherDataCurAllChange(context, 3);
                WeatherUtils.refreshWeatherData(getActivityContext());
                startNotificationService();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEditMode();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a tap leaves selection mode instead of deleting;
                // otherwise the adapter handles the delete confirmation.
                if (adapter != null) {
                    if (adapter.isSelectionEmpty()) {
                        editMode = false;
                        deleteButton.setVisibility(View.GONE);
                        adapter.setSelectionMode(editMode);
                    } else {
                        adapter.confirmDelete(0);
                    }
                }
            }
        });

        addLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLocationActivity.this, SearchLocationActivity.class);
                // Request code 115 is the one onActivityResult matches to reload the list after a
                // search.
                startActivityForResult(intent, 115);
            }
        });

        // The edit and delete buttons both start hidden.
        editButton.setVisibility(View.GONE);
    }

    @Override
    public synchronized void finishActivitySafely() {
        finishWithResult();
    }

    private void finishWithResult() {
        boolean cur_location = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", getActivityContext());
        // Leaving is refused with a toast when there is no location source: the stored list is
        // null or the in-memory list is empty, and the current-location toggle is off. For
        // example, an empty list with the toggle on still exits with RESULT_OK.
        if ((Preference.getAddressList(getActivityContext()) == null ||
                (addresses != null && addresses.size() == 0)) && !cur_location) {
            Toast.makeText(getActivityContext(), getString(com.weather.forecast.chanel.local.R.string.txt_detele_back), Toast.LENGTH_LONG).show();
        } else {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            if (addressesChanged) {
                returnIntent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
            }
            finish();
            overridePendingTransition(com.weather.forecast.chanel.local.R.anim.left_to_right_anim,
                    com.weather.forecast.chanel.local.R.anim.right_to_left_anim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the search screen (115) with RESULT_OK reload the list; a cancelled
        // search leaves everything untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 115) {
            addressesChanged = true;
            addresses = (ArrayList<Address>) Preference.getAddressList(MyLocationActivity.this);
            if (addresses == null || (addresses != null && addresses.size() == 0)) {
                addresses = new ArrayList<>();
            }
            // Selections are copied from the old adapter to the new one, so entries chosen before
            // adding a location stay selected.
            List selectedAddresses = new ArrayList<>();
            if (adapter != null) {
                selectedAddresses = adapter.getSelectedAddresses();
            }
            adapter = new LocationAdapter(MyLocationActivity.this, addresses, editMode, MyLocationActivity.this, this);
            adapter.setSelectedAddresses(selectedAddresses);
            locationList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (addresses == null || (addresses != null && addresses.size() < 1)) {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
            WeatherUtils.refreshWeatherData(getActivityContext());
            startNotificationService();
        }
    }

    private void startNotificationService() {
        // The service is started only while the ongoing-notification preference is on, so it can
        // pick up the changed locations.
        if (preferences.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this)) {
            Intent startIntent = new Intent(this, NotificationService.class);
            startService(startIntent);
        }
    }

    private void enterEditMode() {
        // Guarded so a repeated tap does not show the hint toast again or rebuild the adapter.
        if (!editMode) {
            editMode = true;
            editButton.setVisibility(View.GONE);
            UtilsLib.showToast(this, getString(com.weather.forecast.chanel.local.R.string.lbl_select_addresses_to_delete));
            if (adapter == null) {
                adapter = new LocationAdapter(this, addresses, editMode, this, this);
                locationList.setAdapter(adapter);
            } else {
                adapter.setSelectionMode(editMode);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        // Only taps on the row's main layout return a result; it carries the tapped address's
        // formatted text and the change flag.
        if (view.getId() == com.weather.forecast.chanel.local.R.id.ll_my_location) {
            Intent returnIntent = new Intent();
            if (addressesChanged) {
                returnIntent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
            }
            returnIntent.putExtra("KEY_FORMATTED_ADDRESS", addresses.get(position).getFormatted_address());
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onDataChanged() {
        // In selection mode the adapter is rebuilt on the addresses list, which is replaced by an
        // empty list when the stored list is null or empty.
        if (editMode) {
            List<Address> list = Preference.getAddressList(getActivityContext());
            if (list == null || (list != null && list.size() == 0)) {
                addresses = new ArrayList<>();
            }
            adapter = new LocationAdapter(MyLocationActivity.this, addresses, editMode, MyLocationActivity.this, this);
            locationList.setAdapter(adapter);
        }
        addressesChanged = true;
        // With no addresses left, the edit and delete buttons are hidden.
        if (addresses.size() == 0) {
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        WeatherUtils.refreshWeatherData(getActivityContext());
        startNotificationService();
    }

}
