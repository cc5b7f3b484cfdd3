/*
 * Shows a full-screen weather panel over other apps from a service, and removes it when the user
 * swipes it away or taps one of its buttons. onCreate inflates the panel and runs the overlay
 * check, which adds the windows. It then binds the views, shows the weather entity stored under a
 * preference key and starts a fresh request. On success the response is parsed, saved for the
 * first stored address and shown by rebuilding the pager adapter in showWeather. The current page
 * decides which edge the swipe layout accepts; a full swipe, like the close buttons, calls
 * stopSelf and then onDestroy, which detaches both windows.
 */
package com.live.weather.forecast.chanel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter;
import com.live.weather.forecast.chanel.util.AppLinkHelper;
import com.live.weather.forecast.chanel.util.NotificationHelper;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.BaseApplication;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.WeatherRequest;
import com.live.weather.forecast.chanel.weather.CirclePageIndicatorLockScreen;
import com.live.weather.forecast.chanel.weather.ForecastItemClickListener;
import com.live.weather.forecast.chanel.weather.ViewActionListener;
import com.live.weather.forecast.chanel.weather.kenburnsview.KenBurnsView;
import com.takeall.exploited.eventlog.R;
import com.utility.DebugLog;

import java.util.List;

/**
 * The same instance is passed to WeatherPagerAdapter three times, as its item, forecast-click and
 * view-action listener, and also receives the weather request results and errors.
 */
public class LockScreen extends Service implements WeatherPagerAdapter.ItemActionListener, ResponseListener, ForecastItemClickListener, ViewActionListener, Response.ErrorListener {

    private Context context;
    /**
     * mView is a bare View added as a zero-size overlay window and mLockView is the inflated panel
     * added full screen; onDestroy removes both together.
     */
    private View mView, mLockView;
    private WindowManager mWindowManager;
    private SwipeLayout swipeLayout;
    private ViewPager viewPager;
    private KenBurnsView backgroundView;
    private WeatherEntity weatherEntity;
    private NotificationHelper iconHelper;
    private WeatherPagerAdapter pagerAdapter;
    /**
     * Starts as an empty Address, so the field is not null even when no address is saved;
     * refreshWeather replaces it with the first saved address.
     */
    private Address address = new Address();
    private CirclePageIndicatorLockScreen pageIndicator;
    private PreferenceHelper preferenceHelper = new PreferenceHelper();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set once showWeather has attached the page and swipe listeners, so later calls do not attach
     * a second set.
     */
    private boolean listenersAdded;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    /**
     * Returns true only after the windows have been added. On Android M and above without the
     * draw-over-apps permission, it opens the system settings page for this package and returns
     * false, and onCreate then stops the service. FLAG_ACTIVITY_NEW_TASK is needed because a
     * Service has no task to start an activity into.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(permissionIntent);
                return false;
            } else {
                addWindowViews();
                return true;
            }
        } else {
            addWindowViews();
            return true;
        }
    }

    public void addWindowViews() {

        // The first window has zero width and height, is a system overlay, never takes focus and
        // lets touches pass through to whatever is below it.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mView, mParams);

        // The second window fills the screen as a system alert and is told about touches outside
        // it. mView and mLockView must already exist, which is why onCreate creates them before
        // the permission check.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mLockView, localLayoutParams);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        iconHelper = new NotificationHelper(context);
        mView = new View(this);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes the root view of its own window.
        mLockView = inflater.inflate(com.weather.forecast.chanel.local.R.layout.layout_lock_screen, null);

        // Everything below needs the windows in place: bindViews looks up children of mLockView
        // and showWeather fills them.
        if (checkOverlayPermission()) {

            bindViews();
            // The stored entity is null when nothing has been saved yet; showWeather then builds
            // an adapter with nulls so the pager still has pages.
            weatherEntity = (WeatherEntity) PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER", new TypeToken<WeatherEntity>() {
            }.getType(), context);
            showWeather(weatherEntity);
            // Cached data is shown first and fresh data is then requested; the spinner is switched
            // on inside refreshWeather.
            refreshWeather();

            // API 11 to 13 only dims the system bars; from API 14 the panel is laid out under the
            // system bars with the navigation bar hidden.
            if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) {
                mLockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (Build.VERSION.SDK_INT >= 14) {
                mLockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Must run after inflation and before showWeather, which uses viewPager, pageIndicator,
     * backgroundView and swipeLayout.
     */
    private void bindViews() {
        swipeLayout = mLockView.findViewById(com.weather.forecast.chanel.local.R.id.view_main_lock_screen);
        refreshLayout = mLockView.findViewById(com.weather.forecast.chanel.local.R.id.swipe_refresh_lock_screen);
        viewPager = mLockView.findViewById(com.weather.forecast.chanel.local.R.id.viewpager_lock_screen);
        backgroundView = mLockView.findViewById(com.weather.forecast.chanel.local.R.id.iv_bg_lock_screen);
        pageIndicator = mLockView.findViewById(com.weather.forecast.chanel.local.R.id.indicator_lock);

        float density = getResources().getDisplayMetrics().density;
        // A 5 dp radius converted to pixels: with a density of 2.0 the dots get a 10 px radius.
        pageIndicator.setRadius(5 * density);
        // The pull gesture is off, so the spinner appears only through setRefreshing calls; the
        // listener below would rerun refreshWeather if the gesture were turned on.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWeather();
            }
        });

        // Consumes every touch on the indicator, so tapping its dots never changes the page.
        pageIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Page 0 is shown first, so the starting drag edge is the left one.
        enableLeftSwipe();
    }

    /**
     * Registers img_background as the view pulled out from the left edge and enables only left
     * swipes; a full pull-out reaches onOpen, which closes the panel.
     */
    private void enableLeftSwipe() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(com.weather.forecast.chanel.local.R.id.img_background));
        swipeLayout.setLeftSwipeEnabled(true);
        swipeLayout.setRightSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
        swipeLayout.setTopSwipeEnabled(false);
    }

    /**
     * Mirror of enableLeftSwipe for the right edge, used while the second page is shown.
     */
    private void enableRightSwipe() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(com.weather.forecast.chanel.local.R.id.img_background));
        swipeLayout.setLeftSwipeEnabled(false);
        swipeLayout.setRightSwipeEnabled(true);
        swipeLayout.setTopSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
    }

    /**
     * Page 0 swipes from the left and page 1 from the right; any other index keeps the mode
     * already set.
     */
    private void updateSwipeMode() {
        if (viewPager.getCurrentItem() == 0) {
            enableLeftSwipe();
        } else if (viewPager.getCurrentItem() == 1) {
            enableRightSwipe();
        }
    }

    private void refreshWeather() {
        // The spinner stays on until onRequestSuccess, onRequestError or onErrorResponse clears
        // it.
        refreshLayout.setRefreshing(true);

        List<Address> addressList = ApplicationModules.getAddressList(context);
        if (addressList != null && !addressList.isEmpty()) {
            // Only the first saved address is used; when the list is null or empty, the field
            // keeps its earlier value, which at first is the empty Address.
            address = addressList.get(0);
        }
        if (address != null) {
            // An address without geometry or location sends no request.
            if (address.getGeometry() != null && address.getGeometry().getLocation() != null) {
                double latitude = address.getGeometry().getLocation().getLat();
                double longitude = address.getGeometry().getLocation().getLng();
                if (!WeatherUtils.isNetworkConnect(this)) {
                    Toast.makeText(this, getString(com.weather.forecast.chanel.local.R.string.network_not_found), Toast.LENGTH_LONG).show();
                } else {
                    // The result comes back in onRequestSuccess tagged LOCK_WEATHER, which the
                    // success handler checks before using it.
                    new WeatherRequest(RequestType.LOCK_WEATHER, this).requestWeather(latitude, longitude, 0L);
                }
            }
        }
    }

    /**
     * Picks the action by the clicked view's id. The camera, rate, share and unlock buttons close
     * the panel every time. The done button closes it and broadcasts an unlock action only while
     * KEY_LOCK_SCREEN is false.
     */
    @Override
    public void onItemAction(View v, boolean longClick) {
        switch (v.getId()) {
            case com.weather.forecast.chanel.local.R.id.iv_camera_lock:
                // When isCurrentPackage returns false, the app starts through its launcher intent.
                // Otherwise, if no activity is visible, the running MainActivity is finished and a
                // new one is started in a cleared task.
                if (!WeatherUtils.isCurrentPackage(context, getPackageName())) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    if (!BaseApplication.isActivityVisible()) {
                        MainActivity.getInstance().finish();
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
                stopSelf();
                onDestroy();
                break;
            case com.weather.forecast.chanel.local.R.id.iv_rate_details_lock:
                stopSelf();
                onDestroy();
                // The panel is removed before the store page opens, so that page is not hidden
                // behind the full-screen window.
                AppLinkHelper.openAppStorePage(context);
                break;
            case com.weather.forecast.chanel.local.R.id.iv_share_details_lock:
                stopSelf();
                onDestroy();
                AppLinkHelper.shareApp(context);
                break;
            case com.weather.forecast.chanel.local.R.id.iv_unlock:
                stopSelf();
                onDestroy();
                break;
            case com.weather.forecast.chanel.local.R.id.tvDoneLock:
                if (!preferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
                    stopSelf();
                    onDestroy();
                    sendBroadcast(new Intent("com.chanel.weather.forecast.accu.unlock"));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy() is also called by hand after stopSelf(), so the views may already be
        // detached. A second removeView throws, which is why it is caught.
        try {
            if (mLockView != null && mWindowManager != null) {
                mWindowManager.removeView(mLockView);
                mWindowManager.removeView(mView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // pagerAdapter is still null if showWeather never ran, for example when the service
            // stopped for lack of permission; the exception is caught and logged.
            pagerAdapter.release();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    public void onRequestSuccess(RequestType type, String response, String addressName) {
        // Only LOCK_WEATHER results are handled here; other request types are ignored.
        if (type.equals(RequestType.LOCK_WEATHER)) {
            refreshLayout.setRefreshing(false);
            // A response that cannot be parsed gives null, and then only the spinner is cleared.
            weatherEntity = WeatherUtils.parseWeatherEntity(response);
            if (weatherEntity != null) {
                // The fetch time is stored on the entity so later reads can tell how old the
                // cached data is.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    try {
                        // The cache key is "lat,lng", the same form NotificationService uses to
                        // read cached weather: 21.03 and 105.85 give "21.03,105.85". The catch
                        // covers an address without geometry.
                        String location = address.getGeometry().getLocation().getLat() + "," + address.getGeometry().getLocation().getLng();
                        ApplicationModules.getInstants().saveWeatherData(this, location, weatherEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showWeather(weatherEntity);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    private void showWeather(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            // The background image is chosen from the icon code of the current conditions.
            backgroundView.setImageResource(WeatherUtils.getBackgroundResource(weatherEntity.getCurrently().getIcon()));
            String addressName = weatherEntity.getAddressFormatted();
            // The adapter shows the entity it was made with, so each entity gets a new one (the
            // old one's clock is let go); with no entity it is created once, with nulls. After
            // onDestroy, release() throws and the released adapter stays: nothing new is made.
            if (pagerAdapter != null) {
                try {
                    pagerAdapter.release();
                    pagerAdapter = null;
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
            if (pagerAdapter == null) {
                pagerAdapter = new WeatherPagerAdapter(this, weatherEntity, addressName, this, this, this, iconHelper, viewPager);
                viewPager.setAdapter(pagerAdapter);
                pageIndicator.setViewPager(viewPager);
            }
        } else {
            if (pagerAdapter == null) {
                pagerAdapter = new WeatherPagerAdapter(this, null, null, this, this, this, iconHelper, viewPager);
                viewPager.setAdapter(pagerAdapter);
                pageIndicator.setViewPager(viewPager);
            }
        }

        // Runs on every call, including right after a new adapter has been set.
        pagerAdapter.notifyDataSetChanged();
        // The page and swipe listeners below are added on the first call only.
        if (listenersAdded) {
            return;
        }
        listenersAdded = true;
        // Selecting a page switches which edge may be swiped, through updateSwipeMode.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSwipeMode();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {//when the BottomView totally show.
                // A drag that fully reveals the pulled-out view dismisses the panel.
                closeLockScreen();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                viewPager.setAlpha(1);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // The pager fades as the drag goes on: an offset of 0 gives alpha 1, 150 px gives
                // 0.5, 300 px gives 0, and larger offsets give values below 0.
                viewPager.setAlpha((300 - Math.abs(leftOffset)) / (float) 300);
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public void onRequestError(RequestType type, int responseCode, String addressName) {
        // Both error paths only stop the spinner, so the weather already shown stays on screen.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void requestDisallowIntercept() {
        // Stops the ViewPager and its parents from intercepting the current touch stream, so a
        // gesture inside a page is not taken over by paging.
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void closeLockScreen() {
        // The same close path the buttons use: stopSelf, then onDestroy, so both windows are
        // detached right away.
        stopSelf();
        onDestroy();
    }
}
