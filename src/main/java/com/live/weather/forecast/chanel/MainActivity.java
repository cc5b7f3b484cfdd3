/*
 * Runs the main weather screen: a pager with one page per saved address and an advertisement entry
 * always kept last, a toolbar with title, location, gift, lock and auto-background controls, and a
 * left and a right drawer. onCreate registers five broadcast receivers, starts a splash countdown
 * that may end in a full-screen ad, and starts location tracking or asks for location permission
 * when online. The shared addresses list is rebuilt from ApplicationModules after location
 * broadcasts, connectivity changes, IP-based location results and activity results, and each
 * rebuild passes it through moveAdToEnd before the pager shows it. Back presses and the navigation
 * icon first pop fragments shown over the pager, then close open drawers, and only then lead to an
 * exit ad, an exit dialog or finish.
 */
package com.live.weather.forecast.chanel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.accu.lib.ExitAppManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter2;
import com.live.weather.forecast.chanel.activities.BaseActivity;
import com.live.weather.forecast.chanel.activities.MyLocationActivity;
import com.live.weather.forecast.chanel.activities.NotificationSetting;
import com.live.weather.forecast.chanel.activities.SettingActivity;
import com.live.weather.forecast.chanel.activities.radar.RadarActivity;
import com.live.weather.forecast.chanel.custom.CustomViewPager;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.fragments.DailyWeatherFragment;
import com.live.weather.forecast.chanel.fragments.HourlyForecastFragment;
import com.live.weather.forecast.chanel.fragments.HourlyWeatherFragment;
import com.live.weather.forecast.chanel.fragments.NaviDrawerFragmentRight;
import com.live.weather.forecast.chanel.fragments.NavigationDrawerFragment;
import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.models.LocationNetwork;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Geometry;
import com.live.weather.forecast.chanel.models.location.Location;
import com.live.weather.forecast.chanel.network.BaseApplication;
import com.live.weather.forecast.chanel.network.LocationRequester;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.news.NewsHelper;
import com.live.weather.forecast.chanel.service.LocationService;
import com.live.weather.forecast.chanel.service.NotificationService;
import com.live.weather.forecast.chanel.service.ServiceLockScreen;
import com.live.weather.forecast.chanel.util.AdsHelper;
import com.live.weather.forecast.chanel.util.AppLinkHelper;
import com.live.weather.forecast.chanel.util.AssetDataLoader;
import com.live.weather.forecast.chanel.util.PermissionHelper;
import com.live.weather.forecast.chanel.util.ScreenUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.live.weather.forecast.chanel.weather.CirclePageIndicator;
import com.live.weather.forecast.chanel.weather.LockStateListener;
import com.live.weather.forecast.chanel.weather.SafeClickListener;
import com.live.weather.forecast.chanel.weather.customview.PageScrollListener;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, NavigationDrawerFragment.DrawerCallbacks, LockStateListener {
    /*Data receive from intent widget*/
    private boolean openedFromWidget;
    /**
     * Snapshot of KEY_LOCK_SCREEN taken at each tap on the lock layout; it decides whether the tap
     * turns the lock screen on or asks to turn it off.
     */
    private boolean lockScreenEnabled = false;
    /*Header*/
    private RelativeLayout optionLayout;
    private TextView titleText;
    private ImageView rightDrawerButton;
    private LinearLayout locationLayout, titleLayout, lockLayout;
    private ImageView locationButton;
    private ImageView autoBgButton;
    private ImageView giftButton;
    private ImageView lockIcon;
    private TextView lockText;
    /**
     * Starts as this activity, so lock changes update the header icon through onLockScreenChanged;
     * setLockListener swaps in another receiver of those changes.
     */
    private LockStateListener lockListener = this;
    /*View pager*/
    private PageScrollListener pageIndicatorListener;
    private CirclePageIndicator pageIndicator;
    private CustomViewPager pager;
    private WeatherPagerAdapter2 pagerAdapter;
    /**
     * Address list behind the pager, always cleared and refilled in place rather than reassigned;
     * after every refill moveAdToEnd leaves exactly one advertisement entry at its end.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Loaded from KEY_FIRT_SETTINGS; while true, onCreate and the Wi-Fi settings result may show
     * the GPS settings dialog. Once onCreate shows it, the flag is cleared and saved as false.
     */
    private boolean firstSettings = false;
    /**
     * Set by the location button; the next address list with at least two entries moves the pager
     * to page 1 once and clears it. Cancelling the GPS accuracy dialog or a denied permission also
     * clears it.
     */
    private boolean waitingForLocation = false;
    private int unusedCount = 0;
    /**
     * Static so the locale receiver can flag a change that onRestoreInstanceState later consumes
     * by restarting the activity.
     */
    public static volatile boolean localeChanged = false;
    /**
     * Cleared in onDestroy; the IP location callbacks check it before touching views or dialogs.
     */
    public volatile boolean isCreated = true;
    /*Singleton instance*/
    private static MainActivity instance;
    private Handler handler = new Handler();
    /**
     * Connectivity sampled only once, in onCreate; it gates the startup ad loads, the first
     * location tracking, and whether reloadAddresses shows the network settings dialog.
     */
    private boolean hasNetwork = false;
    private String widgetLocation;
    private ProgressDialog progressDialog;
    /**
     * Time in ms of the last page refresh; 0 until the first onResume stamps it. onResume
     * refreshes the current page only when more than 60000 ms have passed since this value.
     */
    private long lastRefreshTime = 0;
    private int backgroundIndex;
    /**
     * Last title given to setTitleText, put back when the back stack returns to the pager.
     */
    private String currentTitle;
    public static NavigationDrawerFragment drawerFragment;
    public static NaviDrawerFragmentRight rightDrawerFragment;
    public HourlyForecastFragment hourlyForecastFragment;
    public HourlyWeatherFragment hourlyWeatherFragment;
    public DailyWeatherFragment dailyWeatherFragment;
    /*Told when a page saved new weather; set by the right drawer, which lists the weather*/
    public com.live.weather.forecast.chanel.adapter.LocationAdapter.OnDataChangedListener weatherDataObserver;
    /**
     * Created lazily by showMarqueeTitle and reused so pending marquee switches can be removed.
     */
    Handler titleHandler;
    private Toolbar toolbar;
    private boolean useCurrentLocation;
    private InterstitialAd fullScreenAd;
    private int pendingAdCountUnused = 0;
    /**
     * Counts each chance to show a loaded interstitial; showInterstitialIfReady shows it at counts
     * 0, 3, 6 and so on.
     */
    private int adShowCount = 0;
    /**
     * Polls every 100 ms after the exit-apps screen is shown; once ExitAppManager reports the exit
     * finished, it resets that flag, drops its own handler references and finishes the activity.
     */
    private Runnable exitRunnable = new Runnable() {

        @Override
        public void run() {
            // Resetting the finished flag first means the next launch does not find it already
            // true.
            if (ExitAppManager.isExitFinished()) {
                ExitAppManager.setExitFinished(false);
                handler.removeCallbacks(exitRunnable);
                exitRunnable = null;
                handler = null;
                finish();
            } else {
                handler.postDelayed(this, 100);
            }

        }
    };

    /**
     * Replaces the listener told about lock screen changes from the lock layout, the lock-off
     * dialog and the overlay permission result.
     */
    public void setLockListener(LockStateListener lockListener) {
        this.lockListener = lockListener;
    }

    public static MainActivity getInstance() {
        if (instance == null) {
            instance = new MainActivity();
        }
        return instance;
    }

    /**
     * Wraps the SPR boolean and object storage; keys such as KEY_LOCK_SCREEN, KEY_CURRENT_LOCATION
     * and key_auto_change_bg are read fresh at each use, so other screens' changes are seen.
     */
    private PreferenceHelper preferences = new PreferenceHelper();

    /**
     * Handles the location-service broadcast: reloads the saved addresses, re-adds the
     * advertisement entry, then builds the pager if none exists yet or tells the adapter the list
     * changed.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress dialog from the location button or GPS settings result is closed here
            // once new addresses arrive.
            dismissProgressDialog();
            List<Address> addresses = ApplicationModules.getInstants().getAddressList(context);
            MainActivity.this.addresses.clear();
            MainActivity.this.addresses.addAll(addresses);
            moveAdToEnd(MainActivity.this.addresses);
            if (pagerAdapter == null) {
                setupPager();
            } else {
                pagerAdapter.notifyDataSetChanged();
            }

            // Example: after a tap on the location button, a list of one address plus the
            // advertisement entry has size 2, so the pager moves to page 1 and the request is
            // marked done.
            if (pager != null && MainActivity.this.addresses.size() >= 2 && waitingForLocation) {
                waitingForLocation = false;
                pager.setCurrentItem(1);
            }

            // selectPageByAddress maps address index i to pager page i + 1, so page 1 shows the
            // first address; its fragment is refreshed to show the newly located weather.
            if (pager.getCurrentItem() == 1) {
                pagerAdapter.updateFragmentAt(1);
            }
        }
    };

    /**
     * Only records that the system locale changed; the restart happens later in
     * onRestoreInstanceState.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            localeChanged = true;
        }
    };
    /**
     * Set when connectivity changes while the activity is not visible; onResume then runs
     * refreshLocationOnResume, which clears it once online.
     */
    boolean pendingLocationRefresh = false;

    /**
     * Reacts to connectivity changes: when online it closes the network dialog and either looks up
     * the location by IP or rebuilds the pager from stored addresses; when offline it closes the
     * progress dialog and shows a toast.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so registering in onCreate delivers the last state at
            // once; that first delivery is ignored so startup is not handled twice.
            if (isInitialStickyBroadcast()) return;

            boolean isConnected = false;
            try {
                isConnected = WeatherUtils.isNetworkConnect(MainActivity.this);
            } catch (Exception e) {
            }

            try {
                // Work is deferred until onResume when the app is not in front, rather than
                // showing dialogs or toasts in the background.
                if (!BaseApplication.isActivityVisible()) {
                    pendingLocationRefresh = true;
                    return;
                }

                if (isConnected) {
                    pendingLocationRefresh = false;
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }

                    boolean isUseCurent = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", MainActivity.this);
                    Address address = ApplicationModules.getCurrentAddress(getActivityContext());
                    // No stored current address while the user wants the current location means
                    // there is nothing to show for it, so an IP lookup with a progress dialog
                    // starts; otherwise the stored list rebuilds the pager.
                    if (address == null && isUseCurent) {
                        requestLocationByIp(true);
                    } else {
                        ArrayList<Address> addresses = new ArrayList<>(ApplicationModules.getAddressList(getActivityContext()));
                        setAddresses(addresses);
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivityContext(), getActivityContext().getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Handles the unlock broadcast by syncing the lock icon with KEY_LOCK_SCREEN and letting the
     * left drawer refresh its own state through onResume.
     */
    private BroadcastReceiver lockScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (preferences.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
                lockIcon.setImageResource(R.drawable.ic_lock_home);
            } else {
                lockIcon.setImageResource(R.drawable.ic_unlock_home);
            }
            if (drawerFragment != null) {
                drawerFragment.onResume();
            }
        }
    };

    /**
     * ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime, which is
     * why it is registered in onCreate; each tick is passed to AdSlotIds.timeTickHandler.
     */
    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdSlotIds.timeTickHandler.onTimeTick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle means fragments are not restored from saved
        // state and the drawers and pages are built fresh.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // The lock screen flag is reset on every launch, so the updateLockScreenService call later
        // in onCreate finds it false and stops the lock screen service.
        preferences.saveBooleanSPR("KEY_LOCK_SCREEN", false, getActivityContext());
        // Show splash screen
        splashView = findViewById(R.id.rl_splash);
        // The splash stays visible until startSplashCountdown hides it, either at the 2000 ms mark
        // or when the splash ad or finishSplash takes over.
        splashView.setVisibility(View.VISIBLE);

        // Show loading progress while ad or splash delay if no ad shown
        loadingLayout = (FrameLayout) findViewById(R.id.progress_loading);

        hasNetwork = WeatherUtils.isNetworkConnect(this);

        // The splash/exit interstitial loads only in release builds without logging; it is posted
        // so it runs after onCreate returns and before the splash countdown's first tick, which
        // checks whether that ad exists.
        if (FeatureFlags.releaseBuild && !FeatureFlags.loggingEnabled) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasNetwork) {
                        loadExitFullAd();
                    }
                }
            }, 0);
        }

        startSplashCountdown();
        try {
            // From Lollipop on, the window may draw behind the system bars, so main_view gets top
            // padding equal to the status bar height to keep content below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                FrameLayout mainView = (FrameLayout) findViewById(R.id.main_view);
                mainView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, ScreenUtils.getStatusBarHeight(this));
                mainView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilsLib.preventCrashError(this);
        // Performs the IP-based location lookups; onRequestSuccess and onRequestError handle the
        // CURRENT_LOCATION_IP request type.
        locationIpLoader = new LocationRequester(this);
        firstSettings = preferences.getBooleanSPR("KEY_FIRT_SETTINGS", this);

        // Register receiver
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each of these five receivers is unregistered in onDestroy; any receiver added here needs
        // a matching unregister there.
        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerReceiver(locationReceiver, new IntentFilter("com.droidteam.weather.location.service"));
        registerReceiver(lockScreenReceiver, new IntentFilter("com.chanel.weather.forecast.accu.unlock"));
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Only when online: with location permission it shows the GPS settings dialog once, on
        // first settings with GPS off, and otherwise starts tracking; without permission it asks
        // for it.
        if (hasNetwork) {
            if (RuntimePermissions.checkAccessLocationPermission(getActivityContext())) {
                if (!isGpsEnabled() && firstSettings) {
                    firstSettings = false;
                    preferences.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getActivityContext());
                    showGpsSettingsDialog();
                } else {
                    startLocationTracking();
                }
            } else {
                RuntimePermissions.requestLocationPermission(getActivityContext());
            }
        }
        updateLockScreenService();
        // Set before initViews so code that calls getInstance during setup gets this activity.
        instance = this;
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        initViews();
        scheduleClearOldData();
        // Posted so ad loading runs after initViews has found giftButton, which
        // loadGiftInterstitial changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetwork)
                    loadAdsIfOnline();
            }
        }, 0);
        // Static flag read elsewhere as a sign that the main screen is started; onStop clears it.
        isActive = true;
    }

    /**
     * Counts launches in GET_PRO_APP_VERSION and shows the pro dialog on the 3rd launch, then
     * stores 5 so the next prompts come at 10, 15, 20 and so on. Either choice other than Later
     * sets GET_PRO_APP_VERSION_DISABLE, which stops the counting for good.
     */
    private void scheduleProVersionPrompt() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SharedPreference.getBoolean(getActivityContext(),
                        "GET_PRO_APP_VERSION_DISABLE", false)) {
                    int count = SharedPreference.getInt(getActivityContext(),
                            "GET_PRO_APP_VERSION", 0).intValue();
                    SharedPreference.setInt(getActivityContext(),
                            "GET_PRO_APP_VERSION", ++count);
                    if (count > 0) {
                        // Trace: stored 2 becomes 3, so the dialog shows and 5 is stored; launches
                        // then store 6 through 9 without a prompt, and 10 shows it again.
                        if (count == 3 || count % 5 == 0) {
                            if (count == 3)
                                SharedPreference.setInt(getActivityContext(),
                                        "GET_PRO_APP_VERSION", 5);
                            showProVersionDialog();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Positive and negative both disable future prompts, positive also opening the pro app link;
     * the neutral Later button leaves the counter running.
     */
    public void showProVersionDialog() {
        try {
            new MaterialDialog.Builder(this)
                    .content(R.string.lbl_get_pro_version_title)
                    .neutralText(getString(R.string.lbl_later))
                    .positiveText(getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                            SharedPreference.setBoolean(getActivityContext(),
                                    "GET_PRO_APP_VERSION_DISABLE", true);
                            AppLinkHelper.openProVersion(getActivityContext());
                        }
                    })
                    .negativeText(getString(R.string.lbl_no_thanks))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                            SharedPreference.setBoolean(getActivityContext(),
                                    "GET_PRO_APP_VERSION_DISABLE", true);
                        }
                    }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true. When GPS is on but the location mode is not high accuracy, it first
     * shows a warning dialog, then queues LocationService work regardless.
     */
    public boolean startLocationTracking() {
        if (!isLocationEnabled() && isGpsEnabled()) {
            showGpsAccuracyDialog();
        }
        LocationService.enqueue(MainActivity.this , new Intent(MainActivity.this, LocationService.class));
        return true;
    }

    /**
     * Removes outdated hourly weather rows; scheduleClearOldData posts this so it runs after
     * onCreate returns.
     */
    private void clearOldHourlyData() {
        ApplicationModules.getInstants().clearOldDataOfHourlyWeather(getActivityContext());
    }
    private void scheduleClearOldData() {
        new Handler().postDelayed(() -> clearOldHourlyData(), 0);
    }

    /**
     * On KitKat and later this is true only in LOCATION_MODE_HIGH_ACCURACY; battery saving or
     * sensors-only mode gives false, and a missing setting leaves the mode at 0, which is
     * LOCATION_MODE_OFF. Before KitKat any non-empty list of allowed providers counts as enabled.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getActivityContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            String locationProviders = Settings.Secure.getString(getActivityContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Cannot be dismissed by tapping outside; Cancel stops waiting for a location and closes the
     * progress dialog, and Settings opens the location settings under request code 116, whose
     * result starts tracking if GPS is on or falls back to an IP lookup.
     */
    private void showGpsAccuracyDialog() {
        try {
            new MaterialDialog.Builder(getActivityContext())
                    .content(R.string.lbl_alert_gps_low_accuracy_mode)
                    .cancelable(false)
                    .negativeText(R.string.button_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            waitingForLocation = false;
                            dismissProgressDialog();
                        }
                    })
                    .positiveText(R.string.settings)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent goToSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(goToSettings, 116);
                        }
                    })
                    .build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The visibility check runs before BaseApplication.activityResumed, so this block runs only
     * when isActivityVisible is still false at that moment, the same state in which the
     * connectivity receiver defers its work.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        }
        if (!BaseApplication.isActivityVisible()) {
            if (pendingLocationRefresh) {
                refreshLocationOnResume();
            }

            // Refresh the current page at most once every 60 s.
            if (System.currentTimeMillis() - lastRefreshTime > 60000 && pagerAdapter != null) {
                // Example: first resume stamps time T; resuming at T + 90 s refreshes the current
                // page and restamps, while resuming at T + 30 s does nothing. updateRefreshState
                // also restamps after a page loads on its own.
                lastRefreshTime = System.currentTimeMillis();
                pagerAdapter.refreshPage(pager.getCurrentItem());
            }
        }
        BaseApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
    }

    @Override
    protected void onStop() {
        // Marks that no fragment is open over the pager, so this state does not carry over when
        // the activity returns.
        WeatherUtils.setFragmentOpened(this, false);
        isActive = false;
        super.onStop();
    }

    /**
     * Unregisters the same five receivers onCreate registered; cancelling the splash timer stops
     * its ticks from touching views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        isCreated = false;
        unregisterReceiver(locationReceiver);
        unregisterReceiver(localeReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(lockScreenReceiver);
        unregisterReceiver(timeTickReceiver);
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Every start re-arms the notification alarm; a failure is logged and does not stop the
     * activity from starting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            scheduleNotificationAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only when KEY_NOTIFICATION_ONGOING is set: arms an inexact RTC_WAKEUP alarm every half hour
     * starting now and starts the service at once. FLAG_CANCEL_CURRENT replaces any earlier
     * PendingIntent for this service, so repeated starts replace the old alarm instead of adding
     * more.
     */
    public void scheduleNotificationAlarm() {
        if (preferences.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this)) {
            Intent downloader = new Intent(this, NotificationService.class);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent recurringDownload = PendingIntent.getService(this, 0, downloader, PendingIntent.FLAG_CANCEL_CURRENT);
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, recurringDownload);
            startService(new Intent(this, NotificationService.class));
        }
    }

    /**
     * If the locale changed while away, the activity relaunches itself in a cleared new task and
     * finishes, so all text reloads in the new language.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (localeChanged) {
            localeChanged = false;
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * Loads every ad slot in one pass, only in release builds with a network connection.
     */
    private void loadAdsIfOnline() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            loadHeaderBanner();
            loadGiftInterstitial();
            loadExitDialogAd();
            loadFooterBanner();
            loadFullScreenAd();
            loadSideBanner();
        }
    }

    /**
     * The side banner stays hidden until it loads and is hidden again when a load fails.
     */
    private void loadSideBanner() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            AdSlotIds.sideBannerView = AdsHelper.createSideBanner(getActivityContext(),
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            if (AdSlotIds.sideBannerView != null) {
                                AdSlotIds.sideBannerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (AdSlotIds.sideBannerView != null) {
                                AdSlotIds.sideBannerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Same show-on-load and hide-on-failure handling as the side banner, for the header slot.
     */
    private void loadHeaderBanner() {
        AdSlotIds.headerBannerView = AdsHelper.createBanner(getActivityContext(),
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdSlotIds.headerBannerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdSlotIds.headerBannerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * On load, the hourly fragments are told to place the banner, so fragments created before the
     * ad arrived also get it.
     */
    private void loadFooterBanner() {
        AdSlotIds.footerBannerView = AdsHelper.createBanner(getActivityContext(),
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdSlotIds.footerBannerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdSlotIds.footerBannerView.setVisibility(View.VISIBLE);
                        if (hourlyWeatherFragment != null)
                            hourlyWeatherFragment.loadBanner();
                        if (hourlyForecastFragment != null)
                            hourlyForecastFragment.loadBanner();
                    }
                });
    }

    /**
     * The gift button is hidden until the interstitial has loaded. Closing the ad hides the button
     * and starts loading the next one, so the button comes back only when a fresh ad is ready.
     */
    private void loadGiftInterstitial() {
        giftButton.setVisibility(View.GONE);
        AdSlotIds.giftInterstitial = AdsHelper.createGiftInterstitial(getActivityContext());
        AdSlotIds.giftInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                giftButton.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                giftButton.setVisibility(View.GONE);
                AdSlotIds.giftInterstitial.loadAd(AdsHelper.adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                giftButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the in-app interstitial used by showInterstitialIfReady and reloads it each time it
     * closes so a later back press can show another.
     */
    private void loadFullScreenAd() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            fullScreenAd = new InterstitialAd(this);
            fullScreenAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            fullScreenAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    try {
                        fullScreenAd.loadAd(AdsHelper.adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
            fullScreenAd.loadAd(AdsHelper.adRequest);
        }
    }

    /**
     * Checks only the GPS provider, unlike isLocationEnabled, which checks the system location
     * mode.
     */
    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        DebugLog.loge("Location enable:  " + gpsEnabled);
        return gpsEnabled;
    }

    /**
     * Cannot be cancelled by tapping outside. Settings opens location settings under request code
     * 116; Cancel falls back to an IP lookup when the user asked for the current location, and
     * otherwise starts LocationService anyway.
     */
    private void showGpsSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.title_gps_settings);
        builder.setMessage(R.string.msg_gps_settings);
        builder.setPositiveButton(R.string.button_settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent goToSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(goToSettings, 116);
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (waitingForLocation) {
                    requestLocationByIp(true);
                } else {
                    LocationService.enqueue(MainActivity.this , new Intent(MainActivity.this,
                            LocationService.class));
                }

                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Code 1004 is the location permission: granted with GPS off shows the GPS dialog and clears
     * the first-settings flag, granted with GPS on starts tracking, and denied falls back to an IP
     * lookup. A denied phone-state permission only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1004: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // granted
                    if (!isGpsEnabled()) {
                        showGpsSettingsDialog();
                        preferences.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getActivityContext());
                    } else {
                        startLocationTracking();
                    }
                } else {
                    // not granted
                    waitingForLocation = false;
                    requestLocationByIp(true);
                }
            }
            break;
            case PermissionHelper.REQUEST_PHONE_STATE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    UtilsLib.showToast(this, getString(R.string.lbl_alert_phone_state_permission_denied));
                }
                break;
        }
    }

    /**
     * Opens the Wi-Fi settings under request code 115 and returns true only when there is no
     * active connected network; onActivityResult rechecks connectivity when the user comes back.
     */
    public boolean openWifiSettingsIfOffline() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean gotoSettings = activeNetwork == null || !activeNetwork.isConnected();
        if (gotoSettings) {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, 115);
            return true;
        }
        return false;
    }

    /**
     * Starts or stops the lock screen service to match KEY_LOCK_SCREEN.
     */
    private void updateLockScreenService() {
        if (preferences.getBooleanSPR("KEY_LOCK_SCREEN", this)) {
            startLockScreenService();
        } else {
            stopLockScreenService();
        }
    }

    /**
     * The lock screen service also needs the phone-state permission, so it is requested here when
     * missing; a denial is reported in onRequestPermissionsResult.
     */
    private void startLockScreenService() {
        startService(new Intent(this, ServiceLockScreen.class));
        if (!PermissionHelper.getInstance().hasPhoneStatePermission(getActivityContext())) {
            PermissionHelper.getInstance().requestPhoneStatePermission(getActivityContext());
        }
    }

    private void stopLockScreenService() {
        stopService(new Intent(this, ServiceLockScreen.class));
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * The add-location icon beside the title; a tap on it opens the locations screen through the
     * title's click.
     */
    public View getAddLocationView() {
        return findViewById(R.id.iv_add_location);
    }

    /**
     * A page has just loaded its weather, so onResume refreshes it again only 60 s from now.
     */
    public void updateRefreshState(boolean refreshed) {
        if (refreshed) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Any previous progress dialog is closed first so only one is shown; it cannot be cancelled by
     * the user and stays until dismissProgressDialog runs on a location result, error or cancel.
     */
    private void showProgressDialog(String msg) {
        try {
            dismissProgressDialog();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refills the list from storage and then checks the current location: online with current
     * location on and no stored coordinates starts an IP lookup, while offline shows the network
     * settings dialog.
     */
    private void reloadAddresses() {
        List<com.live.weather.forecast.chanel.models.location.Address> addrs = ApplicationModules.getAddressList(getActivityContext());
        addresses.clear();
        addresses.addAll(addrs);
        moveAdToEnd(addresses);
        useCurrentLocation = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        if (hasNetwork && useCurrentLocation) {
            Address address = ApplicationModules.getCurrentAddress(getActivityContext());
            if (address == null || address.getGeometry() == null) {
                requestLocationByIp(true);
            }
        } else if (!hasNetwork) {
            showNetworkSettingsDialog();
        }
    }

    /**
     * Kept so the connectivity receiver, refreshLocationOnResume and the Wi-Fi settings result can
     * close it once the network returns.
     */
    private AlertDialog networkDialog;
    private LocationRequester locationIpLoader;

    /**
     * Returns at once while a lookup is in flight, so repeated triggers do not start duplicate
     * requests or dialogs; offline it does nothing and shows no dialog.
     */
    private void requestLocationByIp(boolean showDialog) {
        if (locationIpLoader.isRequesting()) return;
        if (WeatherUtils.isNetworkConnect(this)) {
            DebugLog.loge("requestLocationIP");
            if (showDialog) {
                showProgressDialog(getString(R.string.alert_detecting_data));
            }
            locationIpLoader.requestLocation(getActivityContext());
        }
    }

    /**
     * Each call builds a new dialog and stores it in networkDialog, which later code closes when
     * connectivity comes back.
     */
    private void showNetworkSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.network_not_found);
        builder.setMessage(R.string.msg_network_setttings);

        builder.setPositiveButton(R.string.button_settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openWifiSettingsIfOffline();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);

        networkDialog = builder.create();
        networkDialog.show();
    }

    /**
     * Builds a new adapter over the shared list each time it is called and keeps up to
     * PAGE_LIMITER pages on each side alive. The indicator radius is 5 times the display density,
     * for example 10 px at density 2.0.
     */
    private void setupPager() {
        try {
            pagerAdapter = new WeatherPagerAdapter2(getSupportFragmentManager(), addresses);
            pager.setAdapter(pagerAdapter);
            pager.setOffscreenPageLimit(PAGE_LIMITER);
            pageIndicator.setViewPager(pager);
            float indicatorRadiusSp = 5;
            float density = getResources().getDisplayMetrics().density;
            pageIndicator.setRadius(density * indicatorRadiusSp);
            pageIndicatorListener = new PageScrollListener(pager, pagerAdapter, addresses);
            pageIndicator.setOnPageChangeListener(pageIndicatorListener);
            // The list always ends with the advertisement entry, so a size of 2 already means one
            // real address, and page 1 opens on the first address.
            if (addresses.size() >= 2) {
                pager.setCurrentItem(1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches the formatted address without regard to case and moves to pager page i + 1 for
     * address index i; with no match the page stays as it is, and an exception stops the search
     * and is logged.
     */
    private void selectPageByAddress(String address) {
        try {
            if (pager == null) return;
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getFormatted_address().equalsIgnoreCase(address)) {
                    pager.setCurrentItem(i + 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * moveAdToEnd runs on the caller's list before it is copied in, so the pager gets it with the
     * advertisement entry last; a null argument leaves the current list untouched.
     */
    public void setAddresses(ArrayList<Address> addresses) {
        moveAdToEnd(addresses);
        if (addresses != null) {
            this.addresses.clear();
            this.addresses.addAll(addresses);
            setupPager();
            if (openedFromWidget) {
                selectPageByAddress(widgetLocation);
            }

        }
    }

    /**
     * Reads the widget extras, finds the header views and wires all their click handlers, sets up
     * both drawers, and posts the first address load and pager setup.
     */
    private void initViews() {
        useCurrentLocation = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", this);

        Intent intent = getIntent();
        widgetLocation = intent.getStringExtra("KEY_LOCATION_WIDGET");
        openedFromWidget = intent.getBooleanExtra("KEY_HAS_WIDGET", false);

        // view pager
        pager = (CustomViewPager) findViewById(R.id.pager);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicatorHome);

        // Posted so the address load and pager setup run after onCreate has returned and every
        // view used by reloadAddresses is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadAddresses();
                setupPager();
                if (openedFromWidget) {
                    selectPageByAddress(widgetLocation);
                }
            }
        }, 0);

        locationLayout = (LinearLayout) findViewById(R.id.llLocation);
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final View navigationDrawer = findViewById(R.id.navigation_drawer);
        optionLayout = (RelativeLayout) findViewById(R.id.rl_option_home);
        titleLayout = (LinearLayout) findViewById(R.id.llTitleToolbar);
        locationButton = (ImageView) findViewById(R.id.ivLocation);
        giftButton = (ImageView) findViewById(R.id.iv_gift_home);
        lockIcon = (ImageView) findViewById(R.id.iv_lock_home);
        lockLayout = (LinearLayout) findViewById(R.id.ll_lock_home);
        lockText = (TextView) findViewById(R.id.tv_lock_home);
        lockText.setSelected(true);
        lockText.setHorizontalFadingEdgeEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        autoBgButton = (ImageView) findViewById(R.id.iv_auto_change_bg);
        // At this point no adapter exists yet, so only the icon and the drawer's auto-background
        // state are updated.
        refreshBackgroundImage();
        autoBgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auto-background preference defaults to true, so the first tap turns it off
                // and the next turns it back on and reapplies the background.
                if (preferences.getBooleanSPR("key_auto_change_bg", MainActivity.this, true)) {
                    disableAutoBackground();
                } else {
                    preferences.saveBooleanSPR("key_auto_change_bg", true, MainActivity.this);
                    refreshBackgroundImage();
                }
            }
        });
        assert toolbar != null;
        toolbar.setNavigationIcon(R.drawable.ic_menu);

        titleText = (TextView) toolbar.findViewById(R.id.tvTitle);
        // Starts with the advertisement label; setTitleText replaces it when a page supplies its
        // own title.
        titleText.setText(getString(R.string.txt_advertisement));
        titleText.setSelected(true);
        giftButton.setVisibility(View.GONE);
        // Both drawer fragments are kept in static fields that other screens and handleBackPress
        // read directly.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // this activity implements DrawerCallbacks to handle drawer item click
        // of navigation drawer.
        drawerFragment.setDrawerCallbacks(this);
        rightDrawerFragment = (NaviDrawerFragmentRight) getSupportFragmentManager()
                .findFragmentById(R.id.nav_drawer_right);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        assert navigationDrawer != null;
        // The left drawer takes 80% of the screen width, for example 864 px on a 1080 px wide
        // display.
        navigationDrawer.getLayoutParams().width = width * 8 / 10;

        if (useCurrentLocation) {
            locationButton.setVisibility(View.VISIBLE);
        } else {
            locationButton.setVisibility(View.GONE);
        }

        drawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout, toolbar);
        rightDrawerFragment.setUp(R.id.nav_drawer_right, mDrawerLayout, toolbar);
        rightDrawerButton = (ImageView) findViewById(R.id.img_right_drawer);
        rightDrawerButton.setOnClickListener(rightDrawerClickListener);
        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // While a drawer is open the pager is made not clickable, and closing the drawer restores
        // it.
        mDrawerLayout.addDrawerListener(new DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                pager.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View arg0) {
                pager.setClickable(true);
            }
        });

        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNavigationClick();
            }
        });

        // Ignored while the left drawer is open. Online it opens MyLocationActivity under
        // MY_LOCATION_REQUEST and locks the left drawer closed; back handling unlocks it later.
        // Offline it shows the network dialog.
        titleLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (drawerFragment.drawerLayout.isDrawerOpen(Gravity.START))
                    return;

                if (WeatherUtils.isNetworkConnect(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, MyLocationActivity.class);
                    startActivityForResult(intent,
                            MY_LOCATION_REQUEST);
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    drawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    showNetworkSettingsDialog();
                }
            }
        });

        assert locationLayout != null;

        // Sets waitingForLocation so the next address list jumps to page 1. Online with permission
        // and GPS on it starts tracking behind a progress dialog; with GPS off it shows the GPS
        // dialog; without permission it asks for it.
        locationButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openedFromWidget = false;
                waitingForLocation = true;
                if (WeatherUtils.isNetworkConnect(MainActivity.this)) {
                    if (RuntimePermissions.checkAccessLocationPermission(getActivityContext())) {
                        if (isGpsEnabled()) {
                            showProgressDialog(getString(R.string.alert_detecting_data));
                            startLocationTracking();
                        } else {
                            showGpsSettingsDialog();
                        }
                    } else {
                        RuntimePermissions.requestLocationPermission(getActivityContext());
                    }
                } else {
                    showNetworkSettingsDialog();
                }
            }
        });

        // Online shows or loads the gift ad; offline opens the Wi-Fi settings.
        giftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeatherUtils.isNetworkConnect(getActivityContext())) {
                    showGiftAd();
                } else {
                    openWifiSettingsIfOffline();
                }
            }
        });

        // The lock layout is hidden here, though its click handler below is still wired.
        lockLayout.setVisibility(View.GONE);
        lockLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the lock on needs the draw-over-other-apps permission; without it the
                // user is sent to grant it, and the result under code 1102 finishes the switch in
                // onActivityResult.
                lockScreenEnabled = preferences.getBooleanSPR("KEY_LOCK_SCREEN", getActivityContext());
                AdSlotIds.lockScreenPending = false;
                if (!lockScreenEnabled) {
                    //open lock screen
                    if (WeatherUtils.canDrawOverlays(MainActivity.this)) {
                        // Permission granted
                        preferences.saveBooleanSPR("KEY_LOCK_SCREEN", true, getActivityContext());
                        lockIcon.setImageResource(R.drawable.ic_lock_home);
                        lockListener.onLockScreenChanged(true, "LOCK_HOME");
                        Toast.makeText(getActivityContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
                        startLockScreenService();
                    } else {
                        // Ask permission. User must enable it in settings
                        WeatherUtils.requestDrawOverlayPermission(MainActivity.this);
                    }
                } else {
                    //show dialog lock screen off
                    showLockOffDialog();
                }
            }
        });
    }

    /**
     * Returns the lock text view from the header.
     */
    public TextView getTitleText() {
        return lockText;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Not cancelable; Turn Off clears KEY_LOCK_SCREEN, updates the icon and listener and stops the
     * service, while Keep changes nothing.
     */
    private void showLockOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_off_lock_screen);
        builder.setPositiveButton(getString(R.string.txt_turn_off),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.saveBooleanSPR("KEY_LOCK_SCREEN", false, getActivityContext());
                        lockIcon.setImageResource(R.drawable.ic_unlock_home);
                        lockListener.onLockScreenChanged(false, "LOCK_HOME");
                        stopLockScreenService();
                    }
                });
        builder.setNegativeButton(getString(R.string.txt_keep),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Enables or disables taps on both the location area and the title at once.
     */
    public void setHeaderClickable(boolean clickable) {
        locationLayout.setClickable(clickable);
        titleLayout.setClickable(clickable);
    }

    public void setNavigationIcon(Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * Stores the title so back navigation can restore it after a fragment changed it.
     */
    public void setTitleText(String title) {
        titleText.setText(title);
        showMarqueeTitle();
        currentTitle = title;
    }

    /**
     * The title is first ellipsized and, after 3000 ms, switched to an endless marquee; removing
     * the pending switch first means quick title changes restart the 3 s delay instead of stacking
     * switches.
     */
    public void showMarqueeTitle() {
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setSingleLine(true);
        titleText.setFocusable(true);
        if (titleHandler == null) {
            titleHandler = new Handler();
        }
        titleHandler.removeCallbacks(marqueeRunnable);
        titleHandler.postDelayed(marqueeRunnable, 3000);
    }

    Runnable marqueeRunnable = new Runnable() {

        @Override
        public void run() {
            titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll without end.
            titleText.setMarqueeRepeatLimit(-1);
            titleText.setSingleLine(true);
            titleText.setFocusable(true);

        }
    };

    /**
     * Records the page's background index and, when auto background is on, hides the location
     * button, the pager and the option layout.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void applyBackgroundIndex(int pagerIndex) {
        backgroundIndex = pagerIndex;
        boolean hasAutoBackground = preferences.getBooleanSPR("key_auto_change_bg", this, true);
        if (hasAutoBackground) {
            locationButton.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
        }
    }

    public void refreshBackground(boolean isBgMain) {
        if (!isBgMain) {
            int index = backgroundIndex;
        }
    }

    /**
     * The index changes only while auto background is on.
     */
    public void setBackgroundIndex(int index) {
        boolean hasAutoBackground = preferences.getBooleanSPR("key_auto_change_bg", this, true);
        if (hasAutoBackground) {
            backgroundIndex = index;
        }
    }

    /**
     * Each request code is handled by its own if block: 115 Wi-Fi settings, 110 location list, 116
     * location settings, 1102 lock overlay permission, 888 radar and 1002 overlay permission;
     * super runs last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean useCurrentLocation = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        if (requestCode == 115) {
            Address address = ApplicationModules.getCurrentAddress(this);
            if (WeatherUtils.isNetworkConnect(MainActivity.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }

                // Back from Wi-Fi settings online: the GPS dialog is offered again only if
                // permission is granted, current location is on, GPS is off and first settings is
                // still pending.
                if (RuntimePermissions.checkAccessLocationPermission(getActivityContext()) && useCurrentLocation && !isGpsEnabled() && firstSettings) {
                    showGpsSettingsDialog();
                }
                // With no stored current address, tracking starts when it is time to update and
                // permission exists; otherwise an IP lookup fills it. With an address, only the
                // visible page is refreshed.
                if ((address == null || address.getGeometry() == null) && useCurrentLocation) {
                    if (WeatherUtils.isTimeToUpdateWeather(getActivityContext()) &&
                            RuntimePermissions.checkAccessLocationPermission(getActivityContext())) {
                        startLocationTracking();
                    } else {
                        requestLocationByIp(true);
                    }
                } else {
                    if (pagerAdapter != null)
                        pagerAdapter.updateFragmentAt(pager.getCurrentItem());
                }
            } else {
                showNetworkSettingsDialog();
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == MY_LOCATION_REQUEST) {
            // When the location list changed, the addresses are reloaded, the pager rebuilt and
            // the weather refreshed before an optional page jump to the chosen address.
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                reloadAddressesAfterChange();
                setupPager();
                WeatherUtils.refreshWeatherData(this);
            }
            if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                String formattedAddress = data.getStringExtra("KEY_FORMATTED_ADDRESS");
                selectPageByAddress(formattedAddress);
            }
        }
        if (requestCode == 116) {
            if (isGpsEnabled()) {
                showProgressDialog(getString(R.string.alert_detecting_data));
                startLocationTracking();
            } else {
                requestLocationByIp(true);
            }
        }
        // Code 1102 is the overlay permission asked for by the lock layout; granted completes the
        // same steps as a direct turn-on, and not granted reports the lock as off.
        if (requestCode == 1102) {
            if (!WeatherUtils.canDrawOverlays(this)) {
                // Permission not granted
                lockListener.onLockScreenChanged(false, "LOCK_HOME");
            } else {
                // Permission granted
                preferences.saveBooleanSPR("KEY_LOCK_SCREEN", true, getActivityContext());
                lockIcon.setImageResource(R.drawable.ic_lock_home);
                lockListener.onLockScreenChanged(true, "LOCK_HOME");
                Toast.makeText(getActivityContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
                startLockScreenService();
            }
        }
        // The radar screen can return a chosen address and a changed list; the list is reloaded
        // first so the page jump finds the new entry.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OPEN_RADAR) {
            if (data.getExtras() != null && data.getExtras().containsKey("ADDRESS_NAME")) {
                if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                    reloadAddressesAfterChange();
                    setupPager();
                    WeatherUtils.refreshWeatherData(this);
                }
                selectPageByAddress(data.getExtras().getString("ADDRESS_NAME"));
            }
        }
        if (requestCode == 1002
                && WeatherUtils.canDrawOverlays(this)) {
            WeatherUtils.onOverlayPermissionGranted(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the list after the location screen or radar changed it. A first entry marked as
     * current address without coordinates triggers an IP lookup, and the right drawer reloads its
     * weather list.
     */
    private void reloadAddressesAfterChange() {
        List<Address> addrs = ApplicationModules.getAddressList(getActivityContext());
        addresses.clear();
        addresses.addAll(addrs);
        moveAdToEnd(addresses);

        if (!addresses.isEmpty() && addresses.get(0).isCurrentAddress && addresses.get(0).getGeometry() == null) {
            requestLocationByIp(true);
        }
        if (preferences.getBooleanSPR("KEY_CURRENT_LOCATION", getActivityContext())) {
            locationButton.setVisibility(View.VISIBLE);
        } else {
            locationButton.setVisibility(View.GONE);
        }
        rightDrawerFragment.loadWeatherList();
    }

    /**
     * Clears the field after closing, so later calls do nothing until showProgressDialog creates a
     * new dialog.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback after a failed IP lookup: the list stored by Preference replaces the current one, a
     * null result keeps the current entries, and the pager is rebuilt either way.
     */
    private void loadAddressesFromPreference() {
        try {
            dismissProgressDialog();
            ArrayList<Address> addressResp = Preference.getAddressList(this);
            if (addressResp != null) {
                addresses.clear();
                addresses.addAll(addressResp);
            }
            moveAdToEnd(this.addresses);
            setupPager();
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Any network error closes the progress dialog so the screen does not stay blocked.
        dismissProgressDialog();
    }

    /**
     * Only for the IP location request and only while the activity exists: when no stored address
     * with coordinates is found, the stored list is shown and the error text is shown in a toast.
     */
    @Override
    public void onRequestError(com.live.weather.forecast.chanel.network.RequestType requestType, int id, String errorMsg) {
        super.onRequestError(requestType, id, errorMsg);
        if (requestType.equals(RequestType.CURRENT_LOCATION_IP) ) {
            if (isCreated) {
                dismissProgressDialog();
                Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                        new TypeToken<Address>() {
                        }.getType(), getActivityContext());
                if (address == null || address.getGeometry() == null) {
                    loadAddressesFromPreference();
                    UtilsLib.showToast(this, errorMsg);
                }
            }

        }
    }

    /**
     * Handles the IP location result: a response containing country_code becomes the current
     * address, is saved, marks current weather as needing an update and rebuilds the pager, much
     * as locationReceiver does.
     */
    @Override
    public void onRequestSuccess(com.live.weather.forecast.chanel.network.RequestType requestType, String response, String errorMessage) {
        super.onRequestSuccess(requestType, response, errorMessage);
        try {
            // Get address by auto location
            if (requestType.equals(RequestType.CURRENT_LOCATION_IP)
                    ) {
                if (isCreated) {
                    // A response without country_code is ignored here and leaves the list
                    // unchanged.
                    if(response.contains("country_code")) {
                        locationButton.setVisibility(View.VISIBLE);

                        LocationNetwork locationNetwork = parseLocationNetwork(response);
                        Address address = ApplicationModules.getCurrentAddress(getActivityContext());
                        if (address == null) {
                            address = new Address();
                        }
                        // The name is built as city, a comma and country. If parsing yielded no
                        // result, the catch keeps the earlier name or uses the current-location
                        // label and saves the address without new coordinates.
                        try {
                            address.setFormatted_address(locationNetwork.getCity() + "," + locationNetwork.getCountry());
                            address.setGeometry(new Geometry(new Location(locationNetwork.getLatitude(), locationNetwork.getLongitude())));
                            PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", getActivityContext());
                        } catch (Exception e) {
                            if (address.getFormatted_address() == null || address.getFormatted_address().isEmpty()) {
                                address.setFormatted_address(getString(R.string.txt_current_location));
                            }
                            PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", getActivityContext());
                        }

                        // Flags the current-location weather as needing a reload on the next
                        // update.
                        PreferenceHelper.saveKeyWeatherDataCurAllChange(getActivityContext(), ApplicationModules.IS_NEED_UPDATE_CURRENT);

                        List<Address> addrs = ApplicationModules.getAddressList(getActivityContext());
                        this.addresses.clear();
                        this.addresses.addAll(addrs);
                        moveAdToEnd(this.addresses);

                        dismissProgressDialog();
                        if (pagerAdapter == null) {
                            setupPager();
                        } else {
                            pagerAdapter.notifyDataSetChanged();
                        }

                        if (pager != null && addresses.size() >= 2 && waitingForLocation) {
                            waitingForLocation = false;
                            pager.setCurrentItem(1);
                        }

                        if (pager.getCurrentItem() == 1) {
                            pagerAdapter.updateFragmentAt(1);
                        }
                        if (openedFromWidget) {
                            selectPageByAddress(widgetLocation);
                        }

                        // Loads country-specific data for the detected country after the pager is
                        // up to date.
                        AssetDataLoader.loadCountryData(this, locationNetwork.getCountry());
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses the body first into a JsonObject and then into LocationNetwork; malformed JSON is
     * logged and gives null.
     */
    private LocationNetwork parseLocationNetwork(String response) {
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
            LocationNetwork localNetWork = gson.fromJson(jsonObject, new TypeToken<LocationNetwork>() {
            }.getType());
            return localNetWork;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces whatever is in fragment_container; only screens opened from the menu go on the back
     * stack, so back pops them and returns to the pager.
     */
    public void showFragment(Fragment fragment, boolean fromMenu) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim, R.anim.slide_out_left, R.anim.slide_out_left);
            transaction.replace(R.id.fragment_container, fragment);
            if (fromMenu) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Trace: the ad shows when the counter is 0, is skipped at 1 and 2, shows again at 3, and so
     * on; the counter rises only while a loaded ad exists, and a shown ad sets interstitialShown.
     */
    private void showInterstitialIfReady() {
        if (FeatureFlags.releaseBuild) {
            if (fullScreenAd != null && fullScreenAd.isLoaded()) {
                if (adShowCount == 0 || adShowCount % 3 == 0) {
                    fullScreenAd.show();
                    interstitialShown = true;
                }
                adShowCount++;
            }
        }
    }

    @Override
    public synchronized void finishActivitySafely() {
        // Routes this override to the same logic as a back press.
        handleBackPress();
    }

    /**
     * Back has three levels: pop a fragment shown over the pager, else close open drawers, else
     * start the exit flow.
     */
    public void handleBackPress() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                pager.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);

                showInterstitialIfReady();
                WeatherUtils.setFragmentOpened(this, false);
                // popBackStack runs later, so the count still includes the entry being popped; 1
                // or less means the pager is next, so the drawers unlock and the title, icon and
                // header are restored.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    NaviDrawerFragmentRight.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    refreshBackground(false);
                    setTitleText(currentTitle);
                    setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
                    updateNavigationIconState();
                    optionLayout.setVisibility(View.VISIBLE);
                    setLocationClickable(false);
                }
            } else if (drawerFragment.drawerLayout.isDrawerOpen(Gravity.START)
                    || rightDrawerFragment.drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerView);
                rightDrawerFragment.drawerLayout.closeDrawer(NaviDrawerFragmentRight.drawerView);
            } else {
                // A true result means the exit-apps screen is showing, so finishing waits through
                // scheduleExit; otherwise the never-show-again choice decides between finishing at
                // once and the exit ad or dialog.
                boolean showAd = ExitAppManager.showExitApps(this, 1,
                        AdSlotIds.exitAppData,
                        getString(R.string.app_name) + " bggraph" + getString(R.string.version_code));
                if (!showAd) {
                    SharedPreferences showDLPref = getSharedPreferences("com.chanel.weather.forecast.accu.EXIT_APP_PREF", Context.MODE_PRIVATE);
                    if (!showDLPref.getBoolean("EXIT_APP_SEL", false)) {
                        showExitAdOrDialog();
                    } else {
                        finish();
                    }
                } else {
                    scheduleExit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the 100 ms poll in exitRunnable that finishes once the exit screen reports done.
     */
    private void scheduleExit() {
        handler.postDelayed(exitRunnable, 100);
    }

    /**
     * Re-enables the title and shows or hides the location button to match KEY_CURRENT_LOCATION.
     */
    private void updateNavigationIconState() {
        titleLayout.setEnabled(true);
        if (preferences.getBooleanSPR("KEY_CURRENT_LOCATION", this)) {
            locationButton.setEnabled(true);
            locationButton.setVisibility(View.VISIBLE);
        } else {
            locationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the banner that showExitDialog places inside the exit dialog; it stays hidden unless
     * it loads.
     */
    private void loadExitDialogAd() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            AdSlotIds.exitBannerView = AdsHelper.createExitBanner(getActivityContext(),
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            if (AdSlotIds.exitBannerView != null) {
                                AdSlotIds.exitBannerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (AdSlotIds.exitBannerView != null) {
                                AdSlotIds.exitBannerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * The checkbox saves EXIT_APP_SEL on every toggle, so unchecking before closing undoes it;
     * once saved as true, later exits finish without this dialog. Yes finishes 150 ms after
     * closing, No only cancels.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_exit_app);
        LayoutInflater lInflater = getLayoutInflater();
        View dialogExitView = lInflater.inflate(R.layout.dialog_exit_app_2, null);
        AdsHelper.addAdView((LinearLayout) dialogExitView.findViewById(R.id.ll_ads_container_exit),
                AdSlotIds.exitBannerView);
        final CheckBox checkBox = (CheckBox) dialogExitView.findViewById(R.id.cb_never_show_again);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = getSharedPreferences("com.chanel.weather.forecast.accu.EXIT_APP_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("EXIT_APP_SEL", isChecked);
                editor.apply();
            }
        });
        builder.setView(dialogExitView);
        builder.setPositiveButton(R.string.btn_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                        finishAfterDelay();
                    }
                });
        builder.setNegativeButton(R.string.btn_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Shows the gift ad if one is loaded; otherwise it starts a new load, and the button reappears
     * when that load succeeds.
     */
    public void showGiftAd() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            if (AdSlotIds.giftInterstitial != null
                    && AdSlotIds.giftInterstitial.isLoaded()) {
                AdSlotIds.giftInterstitial.show();
            } else {
                loadGiftInterstitial();
            }
        }
    }

    private AlertDialog exitDialog;

    /**
     * Finishes the activity 150 ms after being called, once the exit dialog has been dismissed.
     */
    private void finishAfterDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 150);
    }

    /**
     * Like a back press but for the toolbar icon: it pops a fragment and keeps a back icon while
     * more than one entry remains, else returns to the pager header; with no back stack it toggles
     * the left drawer.
     */
    public void handleNavigationClick() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                pager.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);

                WeatherUtils.setFragmentOpened(this, false);
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
                } else {
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    refreshBackground(false);
                    setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
                    updateNavigationIconState();
                    setTitleText(currentTitle);
                    setLocationClickable(false);
                    optionLayout.setVisibility(View.VISIBLE);
                }
            } else {

                if (drawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerView);
                } else {
                    drawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.drawerView);
                    drawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drawer items by position: 0 opens the location list, or the network dialog offline; 1 moves
     * to page 1; 2 opens settings asking for unit reset; 3 opens notification settings.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                if (WeatherUtils.isNetworkConnect(this)) {
                    startActivityForResult(new Intent(this, MyLocationActivity.class), MY_LOCATION_REQUEST);
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    break;
                }
                showNetworkSettingsDialog();
                break;
            case 1:
                pager.setCurrentItem(1);
                break;
            case 2:
                startActivity(new Intent(this, SettingActivity.class).putExtra("key_resetting_unit", true));
                break;
            case 3:
                startActivity(new Intent(this, NotificationSetting.class));
                break;
            default:
                break;
        }
    }

    /**
     * Same as the title tap but without the drawer-open or network checks.
     */
    public void openLocationPicker() {
        startActivityForResult(new Intent(this, MyLocationActivity.class), MY_LOCATION_REQUEST);
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        drawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * A menu click disables taps on the location and title areas; any other call enables them
     * again.
     */
    public void setLocationClickable(boolean isMenuClick) {
        if (isMenuClick) {
            locationLayout.setClickable(false);
            titleLayout.setClickable(false);
        } else {
            locationLayout.setClickable(true);
            titleLayout.setClickable(true);
        }

    }

    /**
     * Moves the first advertisement entry to the end, or appends a new one labelled with the
     * advertisement text when none exists. Example: [A, Ad, B] becomes [A, B, Ad] and [A, B]
     * becomes [A, B, Ad]; running it twice still leaves one entry last. A null argument changes
     * only a local list.
     */
    private void moveAdToEnd(ArrayList<Address> addresses) {
        Address adAddress = null;
        try {
            if (addresses == null) {
                addresses = new ArrayList<Address>();
            }
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address.isAdView()) {
                    addresses.remove(i);
                    adAddress = address;
                    break;
                }
            }
            if (adAddress != null) {
                addresses.add(adAddress);
            } else {
                adAddress = new Address(getString(R.string.txt_advertisement), true);
                addresses.add(adAddress);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Updates the lock icon when the lock screen state changes.
     *
     * @param isLock
     * @param tag
     */
    @Override
    public void onLockScreenChanged(boolean isLock, String tag) {
        if (isLock) {
            lockIcon.setImageResource(R.drawable.ic_lock_home);
        } else {
            lockIcon.setImageResource(R.drawable.ic_unlock_home);
        }
    }

    /**
     * Opens the radar for the current page's address. An empty list is reloaded first, an address
     * without coordinates gets (0, 0), and the advertisement page uses the first address instead.
     */
    public void openRadar() {
        if (pagerAdapter != null) {
            try {
                // The adapter converts the pager page into an index in the address list.
                int position = pagerAdapter.toAddressIndex(pager.getCurrentItem());
                if (addresses != null && addresses.size() == 0) {
                    List<Address> addressList = ApplicationModules.getAddressList(getActivityContext());
                    addresses.clear();
                    addresses.addAll(addressList);
                    moveAdToEnd(addresses);
                }
                Address currentAd = addresses.get(position);
                if (currentAd == null || currentAd.getGeometry() == null || currentAd.getGeometry().getLocation() == null) {
                    if (currentAd == null) {
                        currentAd = new Address();
                    }
                    Location location = new Location(0.0, 0.0);
                    Geometry geometry = new Geometry(location);
                    currentAd.setGeometry(geometry);
                }
                String formattedAddress = "";
                try {
                    formattedAddress = addresses.get(position).getFormatted_address();
                    // Example: with [X, Ad] and the pager on the advertisement page, position 1 is
                    // the last index, so the radar opens for X.
                    if (position == addresses.size() - 1 || (currentAd.isAdView() && addresses.size() >= 2)) {
                        currentAd = addresses.get(0);
                        formattedAddress = addresses.get(0).getFormatted_address();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivityContext(), RadarActivity.class);
                intent.putExtra("ADDRESS_NAME", formattedAddress);
                intent.putExtra("ADDRESS_LAT", currentAd.getGeometry().getLocation().getLat());
                intent.putExtra("ADDRESS_LNG", currentAd.getGeometry().getLocation().getLng());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, REQUEST_OPEN_RADAR);
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }

    /**
     * Toggles the right drawer and unlocks it when opening, since other screens may have locked
     * the drawers.
     */
    private OnClickListener rightDrawerClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (rightDrawerFragment.drawerLayout.isDrawerOpen(Gravity.END)) {
                rightDrawerFragment.drawerLayout.closeDrawer(NaviDrawerFragmentRight.drawerView);
            } else {
                rightDrawerFragment.drawerLayout.openDrawer(Gravity.END);
                rightDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    };

    /**
     * Same work as the connectivity receiver, run on resume when a change arrived in the
     * background; the pending flag is cleared only when online, so an offline resume keeps it for
     * the next one.
     */
    private void refreshLocationOnResume() {
        boolean isConnected = false;
        try {
            isConnected = WeatherUtils.isNetworkConnect(this);
        } catch (Exception e) {
        }

        if (isConnected) {
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            boolean isUseCurent = preferences.getBooleanSPR("KEY_CURRENT_LOCATION", this);
            Address address = ApplicationModules.getCurrentAddress(getActivityContext());
            if (address == null && isUseCurent) {
                requestLocationByIp(true);
            } else {
                ArrayList<Address> addresses = new ArrayList<Address>(ApplicationModules.getAddressList(getActivityContext()));
                setAddresses(addresses);
            }
            pendingLocationRefresh = false;
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Syncs the auto-background icon with the preference and applies or clears the background of
     * the current page when it is a WeatherHomeFragment, then updates the drawer's toggle.
     */
    public void refreshBackgroundImage() {
        if (autoBgButton != null) {
            if (preferences.getBooleanSPR("key_auto_change_bg", this, true)) {
                autoBgButton.setImageResource(R.drawable.ic_auto_change_bg);
                if (pagerAdapter != null && pagerAdapter.getItem(pager.getCurrentItem())instanceof WeatherHomeFragment) {
                    try {
                        WeatherHomeFragment fragment = (WeatherHomeFragment) pagerAdapter.getItem(pager.getCurrentItem());
                        fragment.updateBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                autoBgButton.setImageResource(R.drawable.ic_auto_change_bg_on);
                try {
                    ((WeatherHomeFragment) pagerAdapter.getItem(pager.getCurrentItem())).clearBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (drawerFragment != null) {
            drawerFragment.updateAutoChangeBgState();
        }
    }

    /**
     * Saves the preference first, because refreshBackgroundImage reads it to choose the icon and
     * background.
     */
    private void disableAutoBackground() {
        preferences.saveBooleanSPR("key_auto_change_bg", false, this);
        refreshBackgroundImage();
    }

    public int getBackgroundIndex() {
        return backgroundIndex;
    }

    /**
     * Interstitial used both at the end of the splash and before the exit dialog; a failed load
     * sets it to null, which ends the splash wait at once.
     */
    private InterstitialAd exitAd;
    /**
     * Set when exitAd is shown for exiting; when the ad opens, the exit dialog is created beneath
     * it so it is there after the ad closes.
     */
    private volatile boolean exitAdPending = false;
    /**
     * Set when exitAd is shown as the splash ad; closing it hides the loading layout and runs
     * finishSplash.
     */
    private volatile boolean splashAdPending = false;

    /**
     * Splash time in ms before the splash view is hidden while waiting for the ad.
     */
    private static int splashDelayMs = 2000;
    private boolean gpsPromptPending = false;
    /**
     * When true, the splash ends without showing exitAd even if it has loaded.
     */
    public volatile boolean adsSuppressed = false;
    /**
     * Once an in-app interstitial has been shown, the exit flow goes straight to the exit dialog
     * instead of another ad.
     */
    private volatile boolean interstitialShown = false;
    /**
     * Set from the OPEN_APP_SETTINGS launch extra; read 200 ms later to open the navigation
     * drawer.
     */
    public boolean openSettingsRequested = false;

    /**
     * Creates exitAd in release builds when online; its callbacks carry on either the exit flow or
     * the splash, depending on which pending flag is set.
     */
    private void loadExitFullAd() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getActivityContext())) {
            exitAd = AdsHelper.createInterstitial(getActivityContext(), new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    exitAd = null;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (exitAdPending) {
                        exitAdPending = false;
                        showExitDialog();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (splashAdPending) {
                        splashAdPending = false;
                        loadingLayout.setVisibility(View.GONE);
                        finishSplash();
                    }
                }
            });
        }
    }

    /**
     * Shows the splash ad if it is ready, otherwise continues startup.
     */
    private void showSplashAdOrFinish() {
        if (!adsSuppressed && exitAd != null && exitAd.isLoaded()) {
            splashAdPending = true;
            exitAd.show();
        } else {
            finishSplash();
            loadingLayout.setVisibility(View.GONE);
        }
        // The splash view is hidden in both branches, so the ad or the main screen is what shows
        // next.
        splashView.setVisibility(View.GONE);
    }

    /**
     * Runs for splashDelayMs plus 5000 ms when logging is off, 7000 ms in all, ticking every 100
     * ms. A tick ends the wait early when exitAd was never created or has failed, or when it has
     * loaded and the app is visible; onFinish proceeds in any case.
     */
    private void startSplashCountdown() {
        splashView.setVisibility(View.VISIBLE);
        final long totalMillis = splashDelayMs + (FeatureFlags.loggingEnabled ? 0 : 5000);
        splashTimer = new CountDownTimer(totalMillis, 100) {
            public void onTick(long millisUntilFinished) {
                // In builds where loadExitFullAd does not create exitAd, the first tick finds it
                // null and ends the splash at once.
                if (exitAd == null || (exitAd != null && exitAd.isLoaded() && BaseApplication.isActivityVisible())) {
                    splashTimer.cancel();
                    showSplashAdOrFinish();
                    return;
                }
                // Example: at 2000 ms elapsed with the ad still loading, the splash image goes
                // away and the loading layout stays until the ad is ready or 7000 ms pass.
                if (totalMillis - millisUntilFinished >= splashDelayMs) {
                    splashView.setVisibility(View.GONE);
                }
            }

            public void onFinish() {
                showSplashAdOrFinish();
            }
        };
        splashTimer.start();
    }

    /**
     * The ad is shown only if it loaded and no in-app interstitial was shown this session; the
     * exit dialog then appears through onAdOpened.
     */
    public void showExitAdOrDialog() {
        if (exitAd != null && exitAd.isLoaded() && !interstitialShown) {
            exitAdPending = true;
            exitAd.show();
        } else {
            showExitDialog();
        }
    }

    /**
     * Runs once the splash ends. Online with permission it starts tracking; without permission it
     * asks only if onCreate was offline and did not ask. It then syncs the lock service, schedules
     * startup actions and, in debug builds without logging, the pro prompt.
     */
    private void finishSplash() {
        if (WeatherUtils.isNetworkConnect(this)) {
            if (RuntimePermissions.checkAccessLocationPermission(getActivityContext())) {
                if (!isGpsEnabled() && gpsPromptPending) {
                    gpsPromptPending = false;
                    preferences.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getActivityContext());
                    showGpsSettingsDialog();
                } else {
                    startLocationTracking();
                }
            } else if (!hasNetwork) {
                // onCreate has already asked when it was online.
                RuntimePermissions.requestLocationPermission(getActivityContext());
            }
        }

        updateLockScreenService();
        scheduleStartupActions();

        if (!FeatureFlags.loggingEnabled && FeatureFlags.debugBuild) {
            scheduleProVersionPrompt();
        }
    }

    /**
     * Posts the check 200 ms later; handleNavigationClick with an empty back stack opens the left
     * drawer.
     */
    public void scheduleStartupActions() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("OPEN_APP_SETTINGS")) {
            openSettingsRequested = true;
        }
        new Handler().postDelayed(() -> openSettingsIfRequested(), 200);
    }

    private void openSettingsIfRequested() {
        if (openSettingsRequested) {
            handleNavigationClick();
        }
    }

    /**
     * Does nothing while news is off or the overlay permission is held, and never stacks a second
     * dialog. Example: after two cancels the stored count is 2, so the next call with allowRequest
     * true turns news off instead of asking again.
     */
    public void maybeRequestOverlayPermission(boolean allowRequest) {
        if (!NewsHelper.isNewsEnabled(getActivityContext()) || WeatherUtils.canDrawOverlays(this)) {
            return;
        }
        if (newsDialog == null || !newsDialog.isShowing()) {
            if (hasCancelledOverlayPermission() && allowRequest) {
                NewsHelper.setNewsEnabled(getActivityContext(), false);
                return;
            }
            newsDialog = new MaterialDialog.Builder(getActivityContext())
                    .title(R.string.lbl_today_weather_news)
                    .content(R.string.lbl_description_today_weather_news_permission)
                    .negativeText(R.string.button_cancel)
                    .onNegative((d, which) -> cancelOverlayPermission(d, which))
                    .positiveText(R.string.lbl_grant)
                    .onPositive((d, which) -> grantOverlayPermission(d, which)).build();
            newsDialog.show();
        }
    }

    /**
     * Each cancel raises the stored count that hasCancelledOverlayPermission compares against 2.
     */
    private void cancelOverlayPermission(MaterialDialog dialog, DialogAction which) {
        incrementOverlayCancelCount();
    }

    /**
     * Sends the user to the system overlay permission screen.
     */
    private void grantOverlayPermission(MaterialDialog dialog, DialogAction which) {
        RuntimePermissions.requestOverlayPermission(this);
    }

    private boolean hasCancelledOverlayPermission() {
        return SharedPreference.getInt(this, "com.live.weather.forecast.chanelCOUNT_CANCEL_OVERLAY_PERMISSION", 0) >= 2;
    }

    private void incrementOverlayCancelCount() {
        int countCancelled = SharedPreference.getInt(this, "com.live.weather.forecast.chanelCOUNT_CANCEL_OVERLAY_PERMISSION", 0);
        SharedPreference.setInt(this, "com.live.weather.forecast.chanelCOUNT_CANCEL_OVERLAY_PERMISSION", ++countCancelled);
    }

    private MaterialDialog newsDialog;
    /**
     * Pages kept alive on each side of the current one by setupPager.
     */
    private static final int PAGE_LIMITER = 4;
    /**
     * Request code for MyLocationActivity, checked in onActivityResult with RESULT_OK.
     */
    private static final int MY_LOCATION_REQUEST = 110;
    /**
     * Request code for RadarActivity, whose result can select a page or reload the list.
     */
    private static final int REQUEST_OPEN_RADAR = 888;
    private ConnectivityManager connectivityManager;
    FrameLayout loadingLayout;
    private View splashView;
    /**
     * Static started-state flag: set at the end of onCreate and cleared in onStop.
     */
    public static boolean isActive = false;
    /**
     * Cancelled in the first tick that ends the splash early and in onDestroy.
     */
    private CountDownTimer splashTimer;
}
