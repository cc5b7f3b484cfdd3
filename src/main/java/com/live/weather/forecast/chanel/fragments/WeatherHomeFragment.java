/*
 * Shows one saved location's weather page inside the main activity's pager. The page holds current
 * conditions, a 25-hour list with temperature and rain-chance line charts, a daily list with a
 * range chart, wind, sun progress and a radar web page, or an ad page when the address is marked
 * as one. Loading runs updateAddress then LocationWeatherLoadTask, which reads stored weather by a
 * "lat,lng" key. Stale or absent data goes through fetchWeatherAtAddress and
 * CachedWeatherLoadTask, which asks WeatherRequest for fresh data when online; onRequestSuccess
 * then hands the JSON to WeatherFetchTask, which parses and stores it. Each loading path that
 * obtains an entity ends in updateWeatherUI, which fills the shared fields (currently, today,
 * hourlyData, dailyData, rawOffsetMili, timezone) that the list builders, unit refreshers, click
 * handlers and detail dialog read later.
 */
package com.live.weather.forecast.chanel.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.live.weather.forecast.chanel.FeatureFlags;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.adapter.ChartAdapter;
import com.live.weather.forecast.chanel.adapter.DailyForecastAdapter;
import com.live.weather.forecast.chanel.adapter.HourlyForecastAdapter;
import com.live.weather.forecast.chanel.custom.ChartValueFormatter;
import com.live.weather.forecast.chanel.custom.view.CircularSeekBar;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.BarChartItem;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.weather.Currently;
import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.models.weather.DataHour;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.WeatherRequest;
import com.live.weather.forecast.chanel.util.AdsHelper;
import com.live.weather.forecast.chanel.util.AppLinkHelper;
import com.live.weather.forecast.chanel.util.DateFormatUtils;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.util.radar.RadarUrlUtils;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.live.weather.forecast.chanel.weather.ForecastItemClickListener;
import com.live.weather.forecast.chanel.weather.ForecastItemTouchListener;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One instance per pager page. It is its own refresh, click, address-item, forecast-click and
 * forecast-touch listener, so the adapters built in setupHourlyList and setupDailyList call back
 * into onItemAction, onItemClick and onForecastTouch here.
 */
public class WeatherHomeFragment extends BaseWeatherFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AddressItemListener, ForecastItemClickListener, ForecastItemTouchListener {

    /**
     * Filled in onCreateView from string resources with the {rain} and {snow} placeholders
     * removed. Being static, the value is shared by every page and reflects the page created last.
     */
    public static String rainChanceText = "";
    public static String snowChanceText = "Chance of Snow";
    /**
     * Overwritten in each onCreateView, so getInstance returns the page whose view was created
     * most recently, which is not necessarily the visible one.
     */
    private static WeatherHomeFragment instance;
    private View rootView;
    private ImageView shareButton;
    private ImageView rateButton;

    private TextView dateText;
    private TextView temperatureText;
    private TextView windSpeedText;
    private TextView windText;
    private TextView summaryText;

    private ImageView mapTypeSwitch;
    private ImageView precipTypeIcon;

    private TextView humidityText;

    private LinearLayout nativeAdViewTop;

    private LinearLayout adViewBottom;

    private LinearLayout nativeAdViewBottom;

    /**
     * Holds the unit symbol only briefly in updateWeatherUI and is reset to an empty string there.
     * The min and max texts built afterwards, including those in showDetailDialog, therefore carry
     * no unit suffix.
     */
    private String tempUnit = "";
    private HourlyForecastAdapter hourlyAdapter;
    private DailyForecastAdapter dailyAdapter;

    private RecyclerView hourRecycler;
    private RecyclerView dayRecycler;

    private TextView sunriseTopText;
    private TextView sunsetTopText;
    private TextView minTempTopText;
    private TextView maxTempTopText;

    private TextView tempUnitText;

    private TextView currentTimeText;

    private LineChart hourlyChart;
    private LineChart precipitationChart;

    private CircularSeekBar sunProgressSeekBar;

    private LinearLayout moreDetailLayout;

    private LinearLayout todayLayout;
    private TextView windForceText;

    private ImageView windPropeller;
    private ImageView windPropellerSub;

    private TextView aqiSignText;
    private TextView aqiSummaryText;
    private TextView windFromText;
    private TextView windSpeedSubText;

    private RecyclerView dailyChartRecycler;

    private LinearLayout nativeHomeAd;
    private LinearLayout adsTwo;
    private LinearLayout homeWeatherLayout;

    private RelativeLayout adsContainer;
    private LinearLayout clickLocationLayout;

    /**
     * Zone name from the last entity shown. It stays null until updateWeatherUI runs once, and
     * onUnitsChanged tests exactly that before rebuilding time-dependent views.
     */
    private String timezone;

    private LinearLayout weatherBackgroundLayout;
    private TextView minMaxTempText;

    /**
     * Set from updateAddress's load flag. When true, updateWeatherUI writes the entity to
     * preferences and replaces the location offset with the device's own before using it.
     */
    private boolean shouldSaveWeather;

    private TextView summarySubText;
    private TextView chanceOfRainText;
    private TextView cloudCoverText;
    private TextView windChillText;
    private TextView pressureText;
    private TextView precipitationText;
    private TextView uvIndexText;
    private TextView aqiText;

    /**
     * Last entity passed to updateWeatherUI. loadRadar, buildDailyChart, onItemClick and the
     * detail dialog read coordinates and daily data from it, and it stays null until the first
     * update.
     */
    private WeatherEntity weatherEntity;

    private LinearLayout websiteLayout;

    private WebView radarWebView;

    private ImageView fakeRadarImage;

    private ImageView radarAddressButton;

    private TextView radarLabel;

    private TextView radarOverlayLabel;

    private LinearLayout radarWebContainer;

    private SwipeRefreshLayout swipeRefresh;

    private ProgressBar radarProgress;

    private boolean isDestroyed = false;

    /**
     * True once the radar page fires onPageFinished. Together with isRadarLoading it keeps
     * updateWeatherUI and setUserVisibleHint from starting a second radar load while one is
     * running or done.
     */
    private boolean isPageLoaded = false;
    private boolean isRadarLoading = false;
    /**
     * Created lazily on the main thread by startRadarTimeout or onPageFinished, and used only to
     * post and cancel radarTimeoutRunnable.
     */
    private Handler handler;

    private LinearLayout radarBackgroundLayout;
    private FrameLayout radarMapFrame;

    // Time zone offset of the shown location in milliseconds
    private int rawOffsetMili = 0;

    /**
     * Position passed in as IsPageCount. Pages at index 4 or above never load the radar web view
     * and show only an underlined Radar link instead.
     */
    int pageIndex = 0;
    /**
     * Set only on API 19 in initViews, where the radar block is hidden; both radar load sites
     * check it.
     */
    boolean radarDisabled = false;

    /**
     * Packs the address, the load flag and the page index into the arguments bundle so they
     * survive fragment re-creation. onCreateView reads back the address and the page index.
     */
    public static WeatherHomeFragment newInstance(Address address, boolean isLoad, int isPage) {
        WeatherHomeFragment fragment = new WeatherHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("Load", isLoad);
        args.putSerializable("Address", address);
        args.putInt("IsPageCount", isPage);
        fragment.setArguments(args);
        return fragment;
    }

    private ScrollView weatherScroll;

    private ScrollView adScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before anything below, since it binds every view field used here,
        // including the radar views adjusted for high page indexes.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();

        // With four or more saved addresses the add-location control is hidden; three or fewer
        // keep it visible. updateAddress repeats this check so the control follows addresses added
        // later.
        List<Address> addressList = Preference.getAddressList(getContext());
        if (addressList != null && addressList.size() > 3) {
            mainActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            mainActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }

        address = (Address) getArguments().getSerializable("Address");
        pageIndex = getArguments().getInt("IsPageCount");

        // Pages from index 4 drop the embedded radar frame and turn the label into an underlined
        // italic link. The 10 and 20 margins are raw pixels, not dp. Any failure here is only
        // logged, so view creation continues.
        if (pageIndex >= 4) {
            try {
                radarMapFrame.setVisibility(View.GONE);
                radarLabel.setText(Html.fromHtml("<u><i>Radar</i></u>"));
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 20, 10, 20);
                radarBackgroundLayout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One request object per view creation, with this fragment as the callback target for
        // onRequestSuccess and onRequestError.
        weatherRequest = new WeatherRequest(this);

        // Either explain label may be absent from the layout, so each is set only when found.
        TextView rainChanceTextView = rootView.findViewById(R.id.tvRainChanceExplain);
        TextView snowChanceTextView = rootView.findViewById(R.id.tvSnowChanceExplain);
        // The placeholder is removed, not substituted, so the explain labels show only the text
        // around it.
        rainChanceText = getString(R.string.ChanceRain);
        snowChanceText = getString(R.string.ChanceSnow);
        if (rainChanceText != null && rainChanceTextView != null) {
            rainChanceText = rainChanceText.replace("{rain}", "");
            rainChanceTextView.setText(rainChanceText);
        }
        if (snowChanceText != null & snowChanceTextView != null) {
            snowChanceText = snowChanceText.replace("{snow}", "");
            snowChanceTextView.setText(snowChanceText);
        }

        instance = this;

        return rootView;
    }

    /**
     * Entry point for showing a location. It records the address and save flag, updates the
     * activity title, then shows either the ad page or the weather page. Only the weather branch
     * loads data, by starting LocationWeatherLoadTask on the "lat,lng" key. A task still running
     * from an earlier call is cancelled first so its result is not drawn over the newer address.
     * The address must be non-null, since isAdView is read before any null check.
     */
    public void updateAddress(Address address, boolean load) {
        this.address = address;
        this.shouldSaveWeather = load;
        boolean isAdsEnabled = this.address.isAdView();
        assert mainActivity != null;

        List<Address> addressList = Preference.getAddressList(getContext());
        if (addressList != null && addressList.size() > 3) {
            mainActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            mainActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }

        // A current-location entry without a formatted name gets the localized current-location
        // string, which then becomes the title.
        if ((this.address.getFormatted_address() == null ||
                this.address.getFormatted_address().isEmpty())
                && this.address.isCurrentAddress) {
            this.address.setFormatted_address(getString(R.string.txt_current_location));
        }
        mainActivity.setTitleText(this.address.getFormatted_address());

        // Ad pages hide the weather layout entirely and fill both ad slots; no weather is
        // requested for them.
        if (isAdsEnabled) {
            homeWeatherLayout.setVisibility(View.GONE);
            adsContainer.setVisibility(View.VISIBLE);
            AdsHelper.attachAdToContainer(adsTwo, AdSlotIds.ADS_TWO);
            AdsHelper.attachAdToContainer(nativeHomeAd, AdSlotIds.NATIVE_HOME);
            // Scrolling to the top on every address change keeps a reused page from showing the
            // previous address's scroll position.
            adScroll.fullScroll(ScrollView.FOCUS_UP);
        } else {
            homeWeatherLayout.setVisibility(View.VISIBLE);
            adsContainer.setVisibility(View.GONE);
            weatherScroll.fullScroll(ScrollView.FOCUS_UP);
            if (this.address != null) {
                if (this.address.getGeometry() != null) {
                    // The key joins latitude and longitude as Java prints doubles, e.g. 48.85 and
                    // 2.35 give "48.85,2.35". fetchWeatherAtAddress and WeatherFetchTask build the
                    // same string, so stored entries are found again.
                    String key = this.address.getGeometry().getLocation().getLat() + "," +
                            this.address.getGeometry().getLocation().getLng();

                    if (cachedLocationTask != null) {
                        cachedLocationTask.cancel(true);
                    }
                    cachedLocationTask = new LocationWeatherLoadTask(getContext(), key);
                    cachedLocationTask.execute("");
                }
            }
        }
    }


    /**
     * Does nothing in non-release builds or when offline. Ad pages get the same two-slot layout as
     * in updateAddress. Weather pages fill only the bottom banner slot.
     */
    public void applyAdLayout() {
        if (FeatureFlags.releaseBuild && UtilsLib.isNetworkConnect(getContext())) {
            if (address.isAdView()) {
                homeWeatherLayout.setVisibility(View.GONE);
                adsContainer.setVisibility(View.VISIBLE);
                AdsHelper.attachAdToContainer(nativeHomeAd, AdSlotIds.NATIVE_HOME);
                AdsHelper.attachAdToContainer(adsTwo, AdSlotIds.ADS_TWO);
                adScroll.fullScroll(ScrollView.FOCUS_UP);
            } else {
                AdsHelper.attachAdToContainer(adViewBottom, AdSlotIds.ADS_TWO);
            }
        }
    }

    /**
     * Second stage of loading. It needs an address with geometry and location and otherwise
     * silently does nothing. It starts CachedWeatherLoadTask, which chooses between stored data
     * and a network request, after cancelling any earlier such task. Exceptions while starting the
     * task are dropped.
     */
    private void fetchWeatherAtAddress() {
        if (address != null && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
            double longitude = address.getGeometry().getLocation().getLng();
            double latitude = address.getGeometry().getLocation().getLat();

            DebugLog.loge("\nlatitude, longitude: " + latitude + "," + longitude);
            try {
                if (cacheLoadTask != null) {
                    cacheLoadTask.cancel(true);
                }
                String key = latitude + "," + longitude;

                cacheLoadTask = new CachedWeatherLoadTask(getContext(), key, longitude, latitude);
                cacheLoadTask.execute("");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pull-to-refresh goes through the cache check, not straight to the network. Data newer than
     * WeatherUtils.WEATHER_UPDATE_INTERVAL is therefore redrawn from storage instead of being
     * refetched.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        fetchWeatherAtAddress();
        mainActivity.updateRefreshState(true);
    }


    /**
     * Binds every view field from rootView and wires the listeners. It must run before
     * updateAddress or updateWeatherUI, which use these fields without null checks. Ad slots start
     * hidden, and the radar spinner stays hidden until a page load begins.
     */
    public void initViews() {

        clickLocationLayout = rootView.findViewById(R.id.ll_click_location);
        clickLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openLocationPicker();
            }
        });

        nativeHomeAd = rootView.findViewById(R.id.ll_native_home_page);
        adsTwo = rootView.findViewById(R.id.ll_ads_two);

        nativeAdViewTop = rootView.findViewById(R.id.ll_native_adview);

        adViewBottom = rootView.findViewById(R.id.ll_AdView_Botton);

        nativeAdViewBottom = rootView.findViewById(R.id.ll_native_adview_bottom);
        homeWeatherLayout = rootView.findViewById(R.id.ll_home_weather);
        adsContainer = rootView.findViewById(R.id.ll_adsview);

        homeWeatherLayout.setVisibility(View.VISIBLE);

        websiteLayout = rootView.findViewById(R.id.ll_website);

        radarWebContainer = rootView.findViewById(R.id.web_radar_address);
        radarBackgroundLayout = rootView.findViewById(R.id.ll_bg_map);

        radarMapFrame = rootView.findViewById(R.id.fr_radar_map);

        radarLabel = rootView.findViewById(R.id.tv_radar);

        // Radar is disabled only on API level 19 exactly. The whole radar block is hidden there,
        // and radarDisabled stops both load sites.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            radarBackgroundLayout.setVisibility(View.GONE);
            radarDisabled = true;
        }

        fakeRadarImage = rootView.findViewById(R.id.iv_fake_radar_map);

        radarProgress = rootView.findViewById(R.id.progress_bar_radar);

        radarAddressButton = rootView.findViewById(R.id.btn_radar_address);

        hourlyChart = rootView.findViewById(R.id.line_chart_hourly);
        dailyChartRecycler = rootView.findViewById(R.id.rvChartDaily);

        radarOverlayLabel = rootView.findViewById(R.id.tv_overlay_web_radar);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.red_strip);

        weatherScroll = rootView.findViewById(R.id.scrollWeather);
        adScroll = rootView.findViewById(R.id.scroll_page_ads);

        assert this.mainActivity != null;

        dateText = rootView.findViewById(R.id.tvDate);
        temperatureText = rootView.findViewById(R.id.tvTemperature);
        windSpeedText = rootView.findViewById(R.id.tvWindSpeed);
        windText = rootView.findViewById(R.id.tvWind);
        summaryText = rootView.findViewById(R.id.tvSummary);
        precipTypeIcon = rootView.findViewById(R.id.ivPrecipType);

        rateButton = rootView.findViewById(R.id.iv_rate_home);
        shareButton = rootView.findViewById(R.id.iv_share_home);

        humidityText = rootView.findViewById(R.id.tvHumidity);

        mapTypeSwitch = rootView.findViewById(R.id.switch_map_type);

        dayRecycler = rootView.findViewById(R.id.rvDay);
        hourRecycler = rootView.findViewById(R.id.rvHour);

        TextView moreHourlyLayout = rootView.findViewById(R.id.llMoreHour);
        TextView moreDailyLayout = rootView.findViewById(R.id.llMoreDay);

        sunriseTopText = rootView.findViewById(R.id.tv_sunrise_top);
        sunsetTopText = rootView.findViewById(R.id.tv_sunset_top);
        minTempTopText = rootView.findViewById(R.id.min_temp_top);
        maxTempTopText = rootView.findViewById(R.id.max_temp_top);
        tempUnitText = rootView.findViewById(R.id.current_temp_unit_symbol);
        currentTimeText = rootView.findViewById(R.id.current_time_top);

        sunProgressSeekBar = rootView.findViewById(R.id.sun_progress);
        precipitationChart = rootView.findViewById(R.id.line_chart_precipitation);

        minMaxTempText = rootView.findViewById(R.id.tv_minmax_temp);

        summarySubText = rootView.findViewById(R.id.tvSummary_sub);
        chanceOfRainText = rootView.findViewById(R.id.tv_chance_of_rain);
        cloudCoverText = rootView.findViewById(R.id.tv_cloud_cover_sub);
        windChillText = rootView.findViewById(R.id.tv_wind_chill_sub);
        pressureText = rootView.findViewById(R.id.tv_pressure_sub);
        precipitationText = rootView.findViewById(R.id.tv_precipitation_sub);
        uvIndexText = rootView.findViewById(R.id.tv_uv_index_sub);
        aqiText = rootView.findViewById(R.id.tv_aqi);
        aqiSignText = rootView.findViewById(R.id.tv_aqi_sign);
        aqiSummaryText = rootView.findViewById(R.id.tv_aqi_summary);
        windFromText = rootView.findViewById(R.id.tv_wind_from);
        windSpeedSubText = rootView.findViewById(R.id.tv_wind_speed_sub);
        windForceText = rootView.findViewById(R.id.tv_wind_force);

        windPropeller = rootView.findViewById(R.id.img_wind_propeller);
        windPropellerSub = rootView.findViewById(R.id.img_wind_propeller_sub);

        moreDetailLayout = rootView.findViewById(R.id.llMoreDetail);
        weatherBackgroundLayout = rootView.findViewById(R.id.ll_weather_background);
        todayLayout = rootView.findViewById(R.id.layout_today);

        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDetailLayout.performClick();
            }
        });
        final FrameLayout frameLayout = rootView.findViewById(R.id.layout_parent);
        // Runs once: the listener removes itself on the first layout pass, then sets the parent
        // frame's height to its measured width. Example: a frame 1080 pixels wide becomes 1080
        // pixels tall.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = frameLayout.getMeasuredWidth();
                int height = frameLayout.getMeasuredHeight();

                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) frameLayout.getLayoutParams();

                // Keep the layout square
                layoutParams.height = width;

                frameLayout.setLayoutParams(layoutParams);
            }
        });

        nativeAdViewTop.setVisibility(View.GONE);
        nativeAdViewBottom.setVisibility(View.GONE);
        adViewBottom.setVisibility(View.GONE);

        radarProgress.setVisibility(View.GONE);

        radarWebContainer.setBackgroundColor(Color.TRANSPARENT);
        radarBackgroundLayout.setOnClickListener(this);

        // Both "more" links, the detail row, the two lists and all four radar entry points route
        // through onClick below, which switches on the view id.
        moreHourlyLayout.setOnClickListener(this);
        moreDailyLayout.setOnClickListener(this);
        moreDetailLayout.setOnClickListener(this);
        hourRecycler.setOnClickListener(this);
        dayRecycler.setOnClickListener(this);
        radarLabel.setOnClickListener(this);
        radarAddressButton.setOnClickListener(this);
        radarOverlayLabel.setOnClickListener(this);

        weatherScroll.fullScroll(ScrollView.FOCUS_UP);
        adScroll.fullScroll(ScrollView.FOCUS_UP);
        // Returning false leaves the touch to the scroll view; the call only lets the swipe layout
        // resume intercepting. updateWeatherUI later installs its own touch listener, which
        // replaces this one.
        weatherScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeRefresh.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // The refresh gesture is enabled only while the page is at the very top (scrollY 0), so
        // dragging down inside scrolled content scrolls instead of refreshing.
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (weatherScroll.getScrollY() == 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinkHelper.shareApp(getActivity());
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinkHelper.openAppStorePage(getContext());
            }
        });

        websiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentLanguage = Locale.getDefault().getLanguage();
                // Appends the device language code to the site path, e.g. "de" on a
                // German-language device.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.homepage.example/" + currentLanguage));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Gives the hourly chart 16 dp side margins in 12-hour mode and 7 dp in 24-hour mode. The
     * 12-hour layout also uses wider hourly cells in setupHourlyList (60 dp versus 50 dp per
     * hour).
     */
    public void updateChartMargins() {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) hourlyChart.getLayoutParams();

        if (isTwelveHourFormat()) {
            layoutParams.leftMargin = UtilsLib.convertDPtoPixel(getContext(), 16);
            layoutParams.rightMargin = UtilsLib.convertDPtoPixel(getContext(), 16);
        } else {
            layoutParams.leftMargin = UtilsLib.convertDPtoPixel(getContext(), 7);
            layoutParams.rightMargin = UtilsLib.convertDPtoPixel(getContext(), 7);
        }


        hourlyChart.setLayoutParams(layoutParams);
    }

    /**
     * Only weather responses are handled here. The raw JSON goes to a new WeatherFetchTask, and a
     * parse task still running from an earlier response is cancelled so the older result is never
     * drawn. The loading dialog and refresh spinner are cleared for every request type, and the
     * base class is called last.
     */
    @Override
    public void onRequestSuccess(RequestType requestType, String jsonResult, String addressFormatedOrKey) {
        Log.e(this.getClass().getSimpleName(), "onSuccess: " + address.getFormatted_address());
        WeatherUtils.dismissLoadingDialog();

        swipeRefresh.setRefreshing(false);

        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            if (weatherFetchTask != null) {
                weatherFetchTask.cancel(true);
                weatherFetchTask = null;
            }
            weatherFetchTask = new WeatherFetchTask(jsonResult);
            weatherFetchTask.execute("");
        }


        super.onRequestSuccess(requestType, jsonResult, addressFormatedOrKey);
    }

    /**
     * weatherRequest is created in onCreateView. Each of the three task fields holds the latest
     * task of its kind, so a new start can cancel the previous one.
     */
    private WeatherRequest weatherRequest;
    private WeatherFetchTask weatherFetchTask;
    CachedWeatherLoadTask cacheLoadTask;

    LocationWeatherLoadTask cachedLocationTask;

    /**
     * Replaced by the argument in onCreateView and again by each updateAddress call.
     */
    private Address address = new Address();

    /**
     * Placeholder objects so that readers such as refreshTemperatureViews have something to read
     * before the first entity is drawn. The lists start empty, which the "more" handlers in
     * onClick check.
     */
    private Currently currently = new Currently();
    private DataDay today = new DataDay();
    private ArrayList<DataHour> hourlyData = new ArrayList<>();

    private ArrayList<DataDay> dailyData = new ArrayList<>();

    /**
     * Central redraw. It copies the entity into the shared fields, fills every text, list, chart,
     * wind animation and background from them, and may start the radar. The entity needs at least
     * one day in its daily list and an hourly list, since dailyData.get(0) and the list builders
     * read them directly. The save to preferences happens before the null check.
     */
    private void updateWeatherUI(WeatherEntity w) {

        if (shouldSaveWeather) {
            PreferenceHelper.saveObjectSPR(w, "KEY_ADD_DATABASE_WEATHER", getContext());
        }

        if (w == null) {
            return;
        }
        DebugLog.loge("updateUI");

        weatherEntity = w;

        // Get time zone offset
        try {
            // The offset arrives as a string of hours, e.g. "5.5" gives 5.5 × 3,600,000 =
            // 19,800,000 ms. A non-numeric string leaves the previous offset in place.
            rawOffsetMili = (int) (Float.parseFloat(weatherEntity.getOffset()) * 3600000f);
        } catch (NumberFormatException e) {
        }

        weatherScroll.fullScroll(ScrollView.FOCUS_UP);
        adScroll.fullScroll(ScrollView.FOCUS_UP);
        // The fields below are replaced wholesale from the entity; nothing is merged with the
        // previous location's data.
        currently = weatherEntity.getCurrently();
        timezone = weatherEntity.getTimezone();
        boolean isSaveAdd = shouldSaveWeather;

        // For the saved home address, the location offset is replaced by the device's current
        // offset, including daylight saving when active. For example, a device at UTC+1 in summer
        // time gives 3,600,000 + 3,600,000 = 7,200,000 ms. That value is also stored under
        // KEY_HOME_ADDRESS_OFFSET.
        if (isSaveAdd) {

            int timezoneOffset = TimeZone.getDefault().getRawOffset();

            if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                timezoneOffset += TimeZone.getDefault().getDSTSavings();
            }

            if (rawOffsetMili != timezoneOffset) {
                rawOffsetMili = timezoneOffset;
            }
            PreferenceHelper.saveIntSPR("KEY_HOME_ADDRESS_OFFSET", rawOffsetMili, getContext());
        }

        // Entity times are in seconds. They are multiplied by 1000L before formatting, and the L
        // suffix makes the product a long.
        dateText.setText(
                DateFormatUtils.formatDate(
                        currently.getTime() * 1000L,
                        rawOffsetMili,
                        "",
                        getContext()
                )
                        + " "
                        + DateFormatUtils.formatDayOfWeek(
                        currently.getTime() * 1000L,
                        rawOffsetMili,
                        getContext()
                )
        );

        currentTimeText.setText(
                DateFormatUtils.formatTime(
                        currently.getTime() * 1000L,
                        rawOffsetMili, ""));


        summaryText.setText(WeatherUtils.translateSummary(currently.getSummary(), getContext()));

        summarySubText.setText(WeatherUtils.translateSummary(currently.getSummary(), getContext()));

        summaryText.setSelected(true);

        hourlyData = w.getHourly().getData();
        dailyData = w.getDaily().getData();

        // Index 0 of the daily list is treated as today for sunrise, sunset, min and max, pressure
        // and sun progress.
        today = dailyData.get(0);

        if (!isTwelveHourFormat()) {
            String sunrise = DateFormatUtils.formatTime(
                    w.getDaily().getData().get(0).getSunriseTime() * 1000L, rawOffsetMili, "");
            String sunset = DateFormatUtils.formatTime(
                    w.getDaily().getData().get(0).getSunsetTime() * 1000L, rawOffsetMili, "");
            sunriseTopText.setText(sunrise);
            sunsetTopText.setText(sunset);
        } else {
            // In 12-hour mode, dots are stripped and the text is upper-cased, so a suffix written
            // as "p.m." shows as "PM".
            String sunrise = DateFormatUtils.formatTime(
                    w.getDaily().getData().get(0).getSunriseTime() * 1000L, rawOffsetMili, "").replaceAll("\\.","");
            String sunset = DateFormatUtils.formatTime(
                    w.getDaily().getData().get(0).getSunsetTime() * 1000L, rawOffsetMili, "").replaceAll("\\.","");
            sunriseTopText.setText(sunrise.toUpperCase());
            sunsetTopText.setText(sunset.toUpperCase());
        }

        updateTimeText();

        // Raw temperatures are Fahrenheit. They are shown as they are in Fahrenheit mode and
        // passed through fahrenheitToCelsius otherwise, then rounded.
        if (isFahrenheit()) {
            tempUnit = "" + getContext().getString(R.string.F);
            temperatureText.setText("" + Math.round(currently.getTemperature()));
            tempUnitText.setText(tempUnit);
            tempUnit = "";
            minTempTopText.setText(Math.round(today.getTemperatureMin()) + tempUnit);
            maxTempTopText.setText(Math.round(today.getTemperatureMax()) + tempUnit);
            minMaxTempText.setText(Math.round(today.getTemperatureMin()) + tempUnit + " ~ " + Math.round(today.getTemperatureMax()) + tempUnit);
        } else {
            tempUnit = "" + getContext().getString(R.string.C);
            temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            tempUnitText.setText(tempUnit);
            tempUnit = "";
            minTempTopText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())) + tempUnit);
            maxTempTopText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())) + tempUnit);
            minMaxTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin()))
                    + tempUnit + " ~ " + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax()))
                    + tempUnit);
        }

        // Set Wind view
        int windUnitsSetting = PreferenceHelper.getIntSPR("key_wind_speed_unit", getContext(), 0);
        // The Beaufort label uses the raw speed truncated to int, whatever unit is chosen for
        // display. For example, 20.7 becomes 20 and maps to force 5.
        String windForce = beaufortLabel((int) currently.getWindSpeed()) +
                getContext().getString(R.string.beaufort);
        windForceText.setText(windForce);

        // Unit setting 0 (the default) shows km/h, 1 shows mph, and any other value shows m/s. The
        // raw speed is treated as mph and converted for the other two.
        if (windUnitsSetting == 0) {
            windSpeedText.setText(Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_km));

            windSpeedSubText.setText(Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_km));
        } else if (windUnitsSetting == 1) {

            windSpeedText.setText(Math.round(currently.getWindSpeed())
                    + getContext().getString(R.string.MPH));

            windSpeedSubText.setText(Math.round(currently.getWindSpeed())
                    + getContext().getString(R.string.MPH));
        } else {
            windSpeedText.setText(Math.round(WeatherUtils.mphToMs(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_mpers));

            windSpeedSubText.setText(Math.round(WeatherUtils.mphToMs(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_mpers));
        }

        // Cloud cover and humidity arrive as fractions; 0.634 × 100 rounds to 63%.
        cloudCoverText.setText(Math.round(currently.getCloudCover() * 100) + "%");

        humidityText.setText(Math.round(currently.getHumidity() * 100) + "%");

        // The pressure setting defaults to 1, hPa shown unconverted. Values 0, 2 and 3 convert to
        // mmHg, atm and mbar, and any other value leaves the previous text in place.
        int pressureUnits = PreferenceHelper.getIntSPR("key_pressure_unit", getContext(),1);

        if (pressureUnits == 0) {
            pressureText.setText(WeatherUtils.hpaToMmHg(today.getPressure())
                    + getContext().getString(R.string.mmhg_str));
        } else if (pressureUnits == 1) {
            pressureText.setText(today.getPressure()
                    + getContext().getString(R.string.hpa_str));
        } else if (pressureUnits == 2) {
            pressureText.setText(WeatherUtils.hpaToAtm(today.getPressure())
                    + getContext().getString(R.string.atm_str));
        } else if (pressureUnits == 3) {
            pressureText.setText(WeatherUtils.hpaToMbar(today.getPressure())
                    + getContext().getString(R.string.mbar_str));
        }

        if (isFahrenheit()) {
            windChillText.setText("" + Math.round(currently.getApparentTemperature()));
        } else {
            windChillText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
        }

        int precipitationUnit = PreferenceHelper.getIntSPR("key_precipitation_unit", getContext(), 0);

        // Precipitation intensity is in inches. Setting 0 converts it to millimetres and prints up
        // to six decimals without trailing zeros, e.g. 0.01 in gives 0.254 mm.
        if (precipitationUnit == 0) {
            DecimalFormat df = new DecimalFormat("#.######");
            String precipMM = df.format(WeatherUtils.inchToMm(currently.getPrecipIntensity()))
                    + getContext().getString(R.string.mm_str);
            precipitationText.setText(String.valueOf(precipMM));
        } else {
            String precipIn = String.format("", currently.getPrecipIntensity())
                    + getContext().getString(R.string.inch_str);
            precipitationText.setText(precipIn);
        }

        // Probability arrives as a fraction, so 0.35 shows as 35%.
        chanceOfRainText.setText(Math.round(currently.getPrecipProbability() * 100) + "%");

        uvIndexText.setText(currently.getUvIndex() + "");

        boolean isSnow = false;

        try {
            if (currently.getPrecipType() != null) {
                isSnow = currently.getPrecipType().toLowerCase().equals("snow");

            }
        } catch (Exception e) {

        }

        // The list builders run after the fields above are set, since they read hourlyData,
        // dailyData and rawOffsetMili.
        setupHourlyList();

        setupDailyList();

        windText.setText(WeatherUtils.getWindDirectionShort(currently.getWindBearing(), getContext()));
        windFromText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getContext()));
        WeatherUtils.getWindDirection(currently.getWindBearing(), getContext());

        precipTypeIcon.setImageResource(WeatherUtils.getIconResId(currently.getIcon()));
        mainActivity.setBackgroundIndex(WeatherUtils.getBackgroundResource(currently.getIcon()));

        weatherScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeRefresh.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        weatherScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeRefresh.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!(weatherScroll.getScrollY() == 0)) swipeRefresh.setEnabled(false);
                else {
                    swipeRefresh.setEnabled(true);
                }
            }
        });

        // Sun progress is the percentage of daylight elapsed. Sunrise 1,000 s, sunset 44,200 s and
        // now 22,600 s give (21,600 × 100) / 43,200 = 50. A zero-length day keeps progress at 0,
        // and values before sunrise or after sunset are clamped to 0 and 100.
        DataDay todayDaily = dailyData.get(0);
        int totalDaySec = (int) (todayDaily.getSunsetTime() - todayDaily.getSunriseTime());
        long now = weatherEntity.getCurrently().getTime();
        int progress = 0;
        if (totalDaySec != 0) {
            progress = (int) ((((now - todayDaily.getSunriseTime()) * 100)) / totalDaySec);
        }
        sunProgressSeekBar.setMax(100);
        if (progress >= 0 && progress <= 100) {
            sunProgressSeekBar.setProgress(progress);
        } else {
            if (progress > 100) {
                sunProgressSeekBar.setProgress(100);
            } if (progress < 0) {
                sunProgressSeekBar.setProgress(0);
            }
        }

        // Radar loads at most once per page. It needs an index below 4, no load running or
        // finished, and an API level other than 19. Errors such as unparsable coordinates are only
        // logged.
        if (pageIndex < 4) {
            if (!isPageLoaded && !isRadarLoading) {
                try {
                    if (!radarDisabled) {
                        loadRadar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The truncated raw speed picks the rotation period; see windRotationSeconds.
        int windSpeed = (int) weatherEntity.getCurrently().getWindSpeed();
        animateWindPropellers(windSpeed); // Run a new Animation for wind

        // The automatic background defaults to on. When it is off, the layout background is
        // cleared to transparent.
        boolean autoChangeBg = new PreferenceHelper().getBooleanSPR("key_auto_change_bg", getContext(), true);

        if (autoChangeBg) {
            updateBackground();
        } else {
            clearBackground();
        }

        // Asks the right-hand drawer to reload its weather list after every redraw.
        NaviDrawerFragmentRight.getInstance().loadWeatherList();
    }

    /**
     * Resumes the radar page with the fragment; onPause below pauses it before the base call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (radarWebView != null) {
            radarWebView.onResume();

        }
    }

    @Override
    public void onPause() {
        if (radarWebView != null) {
            radarWebView.onPause();
        }
        super.onPause();
    }

    /**
     * Static, so shared by every page. It is set only while null, so it keeps the first
     * coordinates any page loaded radar for.
     */
    static String lastRadarKey = null;

    // Gives up on the radar page if it has not finished loading in time
    private Runnable radarTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if the page has not finished and a load is still marked running. It then
            // clears both flags, tears the WebView down and brings back the placeholder image.
            // Clearing isRadarLoading lets a later updateWeatherUI or visibility change try again.
            if (!isPageLoaded) {
                if (isRadarLoading && radarWebView != null) {
                    isRadarLoading = false;
                    isPageLoaded = false;
                    radarWebView.stopLoading();
                    radarWebView.destroy();
                    radarWebView.clearCache(true);
                    fakeRadarImage.setVisibility(View.VISIBLE);
                    radarProgress.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Builds a new WebView for each load and swaps it into the container, replacing any earlier
     * one. It does nothing offline or before the first entity arrives. The URL carries the
     * entity's coordinates plus overlay parameters derived from the saved home-screen radar type,
     * lower-cased. Latitude and longitude must parse as doubles; otherwise NumberFormatException
     * reaches the caller, and both call sites catch and log it.
     */
    public void loadRadar() {
        boolean isConnect = UtilsLib.isNetworkConnect(getContext());
        if (isConnect) {
            if (weatherEntity != null) {
                WeatherEntity model = weatherEntity;
                double lat = Double.parseDouble(model.getLatitude());
                double lng = Double.parseDouble(model.getLongitude());
                String key = lat + "," + lng;

                if (lastRadarKey == null) {
                    lastRadarKey = lat + "," + lng;
                }

                isRadarLoading = true;
                radarWebView = null;

                radarWebView = new WebView(getContext());

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                radarWebView.setLayoutParams(params);
                radarWebContainer.removeAllViews();
                radarWebContainer.addView(radarWebView);

                WeatherUtils.prepareRadar(getContext());

                String overlay = PreferenceHelper.getRadarHomeScreenType(getContext());

                String radarBaseUrl = "http://maps.example/en/radar-mobile?lat=" + lat + "&lng=" + lng + "&overlay="
                        + RadarUrlUtils.buildOverlayParam(overlay.toLowerCase())
                        + RadarUrlUtils.buildExtraParams(getContext(), overlay.toLowerCase());

                // The placeholder image stays visible until onPageFinished hides it or the timeout
                // gives up.
                fakeRadarImage.setVisibility(View.VISIBLE);

                // The timeout is armed before loadUrl, so even a page that never starts is
                // covered.
                startRadarTimeout();

                radarWebView.getSettings().setJavaScriptEnabled(true);
                radarWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                radarWebView.loadUrl(radarBaseUrl);
                radarWebView.getSettings().setBuiltInZoomControls(true);
                radarWebView.getSettings().setSupportZoom(true);
                radarWebView.getSettings().setAllowContentAccess(true);
                radarWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        DebugLog.loge(progress + "%");
                    }
                });
                radarWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        radarProgress.setVisibility(View.VISIBLE);
                    }

                    // Cancels the pending timeout and marks the radar done. No further load starts
                    // for this page until onDestroy resets the flags.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (handler == null) {
                            handler = new Handler();
                        }
                        handler.removeCallbacks(radarTimeoutRunnable);
                        isPageLoaded = true;
                        isRadarLoading = false;
                        fakeRadarImage.setVisibility(View.GONE);
                        if (radarProgress != null) {
                            radarProgress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Restarts the 15,000 ms timeout. Any earlier pending run is removed first, so only one
     * timeout is pending at a time.
     */
    private void startRadarTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(radarTimeoutRunnable);
        handler.postDelayed(radarTimeoutRunnable, 15 * 1000);
    }

    /**
     * Builds one bar item per day holding that day's temperature span in the chosen unit. Every
     * item then gets the largest span as progressMax, so bars are scaled against the widest day:
     * spans 10, 6 and 8 all receive progressMax 10. It returns without touching the chart when
     * there is no entity or no day.
     */
    public void buildDailyChart() {
        if (weatherEntity == null
                || weatherEntity.getDaily() == null
                || weatherEntity.getDaily().getData().isEmpty()) {
            return;
        }
        ArrayList<BarChartItem> listChartItem = new ArrayList<>();
        int max = 0;
        for (DataDay d : weatherEntity.getDaily().getData()) {
            double tempMax = Math.round(d.getTemperatureMax());
            double tempMin = Math.round(d.getTemperatureMin());

            if (!isFahrenheit()) {
                tempMax = (int) Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMax()));
                tempMin = (int) Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperatureMin()));
            }

            // The difference is taken as an absolute value, so the span is never negative; e.g.
            // max 24 and min 14 give 10.
            int temp = (int) Math.abs(tempMax - tempMin);
            if (max < temp) {
                max = temp;
            }
            listChartItem.add(new BarChartItem(temp, (int) tempMin, (int) tempMax));
        }
        for (int i = 0; i < listChartItem.size(); i++) {
            listChartItem.get(i).progressMax = max;
        }

        setDailyChartData(listChartItem);
    }

    /**
     * Rebuilds the adapter on each call. On API 24 and up, the list gets a minimum width of 56 dp
     * per day, sized from dailyData rather than the argument, so the two must hold the same number
     * of days.
     */
    public void setDailyChartData(ArrayList<BarChartItem> listChartItem) {
        ChartAdapter adapter = new ChartAdapter(getContext(), listChartItem);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        dailyChartRecycler.setLayoutManager(mLayoutManager);
        dailyChartRecycler.setItemAnimator(new DefaultItemAnimator());
        dailyChartRecycler.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dailyChartRecycler.setMinimumWidth(dailyData.size() * UtilsLib.convertDPtoPixel(getContext(), 56));
        }
    }

    /**
     * Converts each hour to a rounded whole degree in the shown unit before charting; e.g. 50°F
     * gives 10 in Celsius mode.
     */
    public void loadHourlyTemperatures(ArrayList<DataHour> hourlyData) {
        ArrayList<Integer> arrList = new ArrayList<>();
        for (DataHour d : hourlyData) {
            int temp = (int) Math.round(d.getTemperature());
            if (!isFahrenheit()) {
                temp = (int) Math.round(WeatherUtils.fahrenheitToCelsius(d.getTemperature()));
            }
            arrList.add(temp);
        }
        drawHourlyChart(arrList);
    }

    /**
     * Sorts a copy so the caller's order stays intact, then sets the y range from 5 below the
     * lowest value to 2 above the highest. Temperatures 12, 18 and 15 give an axis from 7 to 20.
     * An empty list leaves the axis unchanged.
     */
    private void setChartAxisRange(ArrayList<Integer> arrList, YAxis leftAxis) {
        List<Integer> sortedList = new ArrayList<>(arrList);
        Collections.sort(sortedList);
        if (!sortedList.isEmpty()) {
            leftAxis.setAxisMaximum(sortedList.get(sortedList.size() - 1) + 2);
            leftAxis.setAxisMinimum(sortedList.get(0) - 5);
        }
    }

    /**
     * Returns early when the chart is missing or there is no data. Touch, zoom and drag are off,
     * so the chart is a static picture under the hourly list. In right-to-left layouts the values
     * are reversed, e.g. [10, 11, 12] becomes [12, 11, 10], so the first hour sits at the right.
     */
    public void drawHourlyChart(ArrayList<Integer> arrList) {
        if (hourlyChart == null
                || arrList.isEmpty()) {
            return;
        }
        updateChartMargins();

        hourlyChart.getDescription().setEnabled(false);
        hourlyChart.setDragEnabled(false);
        hourlyChart.setScaleEnabled(false);
        hourlyChart.setPinchZoom(false);
        hourlyChart.setTouchEnabled(false);
        hourlyChart.setDrawGridBackground(false);
        hourlyChart.setDragDecelerationEnabled(false);

        if (isRtl()) {
            ArrayList<Integer> arrRtl = new ArrayList<>();
            for (int i = arrList.size() - 1; i >= 0; i--) {
                arrRtl.add(arrList.get(i));
            }
            setHourlyChartData(arrRtl);
        } else {
            setHourlyChartData(arrList);
        }

        hourlyChart.getLegend().setEnabled(false);

        XAxis xAxis = hourlyChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(0);

        hourlyChart.getXAxis().setEnabled(false);
    }

    /**
     * Reuses the existing data set when the chart already has one, swapping only the entries and
     * notifying, so styling is applied only on the first draw. Entry x values are the list
     * positions 0, 1, 2 and so on.
     */
    public void setHourlyChartData(ArrayList<Integer> arrListHourly) {
        YAxis leftAxis = hourlyChart.getAxisLeft();

        setChartAxisRange(arrListHourly, leftAxis);

        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setEnabled(false);
        hourlyChart.getAxisRight().setEnabled(false);

        // Get data for entries
        ArrayList<Entry> entries = new ArrayList<>();
        for (int z = 0; z < arrListHourly.size(); z++) {
            entries.add(new Entry(z, arrListHourly.get(z), null));
        }

        if (hourlyChart.getData() != null && hourlyChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) hourlyChart.getData().getDataSetByIndex(0)).setValues(entries);
            hourlyChart.getData().notifyDataChanged();
            hourlyChart.notifyDataSetChanged();
        } else {
            // Config DataSet
            LineDataSet dataSet = new LineDataSet(entries, "");

            dataSet.setDrawCircles(false);
            dataSet.setDrawFilled(true);
            dataSet.setColor(Color.parseColor(""));
            dataSet.setLineWidth(2f);
            dataSet.setValueTextSize(14f);

            dataSet.setValueTextColor(Color.WHITE);

            dataSet.setValueFormatter(new ChartValueFormatter(getContext(), ""));

            // Gradient fill drawables need API 18; older devices fall back to solid white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_white);
                dataSet.setFillDrawable(drawable);
            } else {
                dataSet.setFillColor(Color.WHITE);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData dataChart = new LineData(dataSets);

            dataChart.setHighlightEnabled(false);

            hourlyChart.setData(dataChart);
        }

        hourlyChart.invalidate();
    }

    /**
     * Shows exactly the first 25 hours. With fewer than 25 hourly entries, get throws, the
     * exception is logged, and the list, charts and widths keep their previous state. The same 25
     * hours feed the adapter, the temperature chart and the precipitation chart, so all three have
     * the same number of columns.
     */
    public void setupHourlyList() {
        try {
            // Display HourlyData List view
            ArrayList<DataHour> arrayListHour = new ArrayList<>();
            for (int i = 0; i < 25; i++) {
                arrayListHour.add(hourlyData.get(i));
            }
            hourlyAdapter = new HourlyForecastAdapter(getContext(),
                    arrayListHour, rawOffsetMili, isFahrenheit(), isTwelveHourFormat(),
                    this, this);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            hourRecycler.setLayoutManager(mLayoutManager);
            hourRecycler.setItemAnimator(new DefaultItemAnimator());
            hourRecycler.setAdapter(hourlyAdapter);

            loadHourlyTemperatures(arrayListHour);
            setupPrecipitationChart(arrayListHour);



            // On API 24 and up, widths scale with the hour count. In 12-hour mode, 25 hours need
            // at least 25 × 60 = 1,500 dp for the list and 25 × 40 = 1,000 dp for the
            // precipitation chart; 24-hour mode uses 50 and 30 dp per hour. These override the
            // width set inside setupPrecipitationChart.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isTwelveHourFormat()) {
                    hourRecycler.setMinimumWidth(arrayListHour.size() * UtilsLib.convertDPtoPixel(getContext(), 60));
                    precipitationChart.setMinimumWidth(arrayListHour.size() * UtilsLib.convertDPtoPixel(getContext(), 40));
                } else {
                    hourRecycler.setMinimumWidth(arrayListHour.size() * UtilsLib.convertDPtoPixel(getContext(), 50));
                    precipitationChart.setMinimumWidth(arrayListHour.size() * UtilsLib.convertDPtoPixel(getContext(), 30));
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        try {
            final HorizontalScrollView hourScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view24_hour);
            // In right-to-left layouts the scroll view moves to its right end after 100 ms, once
            // the list has had time to lay out. The start of the list, which sits at the right in
            // this direction, is then in view.
            if (isRtl()) {
                hourScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hourScrollView.fullScroll(View.FOCUS_RIGHT);
                        } catch (Exception e) {
                        }

                    }
                }, 100);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the layout direction from the current configuration, so it needs an attached context.
     */
    public boolean isRtl() {
        int directtion = getContext().getResources().getConfiguration().getLayoutDirection();
        return directtion == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Rebuilds the daily adapter with the zone name rather than the numeric offset, then rebuilds
     * the range chart. Failures are logged and leave the previous list in place.
     */
    public void setupDailyList() {
        // Display dailyData view
        try {
            dailyAdapter = new DailyForecastAdapter(getContext(), dailyData,
                    timezone, this);
            LinearLayoutManager daylayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

            dayRecycler.setLayoutManager(daylayoutManager);
            dayRecycler.setItemAnimator(new DefaultItemAnimator());
            dayRecycler.setAdapter(dailyAdapter);

            buildDailyChart();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dayRecycler.setMinimumWidth(dailyData.size() * UtilsLib.convertDPtoPixel(getContext(), 56));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        try {
            final HorizontalScrollView hourScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view7_day);
            if (isRtl()) {
                hourScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hourScrollView.fullScroll(View.FOCUS_RIGHT);
                        } catch (Exception e) {
                        }

                    }
                }, 100);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Re-renders only the values that depend on the temperature unit, then rebuilds both lists and
     * their charts. In Celsius mode, values from 1 to 9 get a leading zero, e.g. 5 shows as 05.
     * Zero, negative values and values of 10 and above are shown as they are.
     */
    @Override
    public void refreshTemperatureViews() {
        super.refreshTemperatureViews();

        if (isFahrenheit()) {
            windChillText.setText("" + Math.round(currently.getApparentTemperature()));
            temperatureText.setText("" + Math.round(currently.getTemperature()));
        } else {
            windChillText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            if ((Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10) & (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0)) {
                temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            }
        }
        setupHourlyList();
        setupDailyList();
    }

    /**
     * Re-renders precipitation and wind speed after a unit setting change, using the same setting
     * keys and defaults as updateWeatherUI. In inch mode the raw double is printed as Java formats
     * it.
     */
    @Override
    public void refreshWindViews() {
        super.refreshWindViews();
        int precipitationUnit = PreferenceHelper.getIntSPR("key_precipitation_unit", getContext(), 0);
        if (precipitationUnit == 0) {
            DecimalFormat df = new DecimalFormat("#.######");
            String precipMM = df.format(WeatherUtils.inchToMm(currently.getPrecipIntensity()))
                    + getContext().getString(R.string.mm_str);
            precipitationText.setText(String.valueOf(precipMM));
        } else {
            String precipIn = currently.getPrecipIntensity()
                    + getContext().getString(R.string.inch_str);
            precipitationText.setText(precipIn);
        }
        int windUnitsSetting = PreferenceHelper.getIntSPR("key_wind_speed_unit", getContext(), 0);
        if (windUnitsSetting == 0) {
            windSpeedText.setText(Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_km));

            windSpeedSubText.setText(Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_km));
        } else if (windUnitsSetting == 1) {
            windSpeedText.setText(Math.round(currently.getWindSpeed())
                    + getContext().getString(R.string.MPH));

            windSpeedSubText.setText(Math.round(currently.getWindSpeed())
                    + getContext().getString(R.string.MPH));
        } else {
            windSpeedText.setText(Math.round(WeatherUtils.mphToMs(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_mpers));

            windSpeedSubText.setText(Math.round(WeatherUtils.mphToMs(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_mpers));
        }
    }

    /**
     * Runs only after a first redraw has set timezone. It refreshes the current time and rebuilds
     * the hourly list so a switch between 12- and 24-hour time takes effect.
     */
    @Override
    public void onUnitsChanged() {
        super.onUnitsChanged();

        if (timezone != null) {
            isTwelveHourFormat();

            updateTimeText();

            setupHourlyList();

        }
    }

    /**
     * For weather requests, it clears the requesting flag and restores the activity's refresh
     * state. It falls back to the default background for every error code except -101. A non-empty
     * key is passed to onRequestFailed, and the key itself must be non-null for the isEmpty check.
     */
    @Override
    public void onRequestError(RequestType requestType, int errorCode, String addressFormatedOrKey) {
        WeatherUtils.dismissLoadingDialog();

        swipeRefresh.setRefreshing(false);

        Log.e(this.getClass().getSimpleName(), "onError: " + address.getFormatted_address());

        if (requestType.equals(RequestType.WEATHER_REQUEST)) {

            weatherRequest.setRequesting(false);

            mainActivity.updateRefreshState(true);

            if (errorCode != -101) {
                mainActivity.setBackgroundIndex(R.drawable.bg1);
            }

            swipeRefresh.setRefreshing(false);

            if (!addressFormatedOrKey.isEmpty()) {
                onRequestFailed(addressFormatedOrKey);
            }
        }

        super.onRequestError(requestType, errorCode, addressFormatedOrKey);
    }

    /**
     * Network-layer errors also fall back to the default background and stop the spinner, after
     * the base handler has run.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        mainActivity.setBackgroundIndex(R.drawable.bg1);

        swipeRefresh.setRefreshing(false);
    }

    /**
     * Both "more" entries do nothing until hourly data exists, since hourlyData starts as an empty
     * list. The daily screen gets the full entity and address in addition to the list, zone,
     * offset and name; the hourly screen gets only the hourly list, zone, offset and name. All
     * four radar controls open the radar screen only when the host is MainActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llMoreDay: {
                if (hourlyData.size() == 0) {
                    break;
                }
                mainActivity.dailyWeatherFragment = new DailyWeatherFragment();

                Bundle dayArgument = new Bundle();
                dayArgument.putSerializable("KEY_DAY", dailyData);
                dayArgument.putString("KEY_TIMEZONE", timezone);
                dayArgument.putInt("KEY_OFFSET", rawOffsetMili);
                dayArgument.putString("KEY_ADDRESS_NAME",
                        address.getFormatted_address());
                dayArgument.putSerializable("key_weather_entity", weatherEntity);
                dayArgument.putSerializable("key_address", address);

                mainActivity.dailyWeatherFragment.setArguments(dayArgument);

                mainActivity.dailyWeatherFragment.setArguments(dayArgument);
                // The navigation drawer is locked closed while a detail screen is shown.
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.dailyWeatherFragment, true);
                break;
            }
            case R.id.llMoreHour: {
                if (hourlyData.size() == 0) {
                    break;
                }
                mainActivity.hourlyForecastFragment = new HourlyForecastFragment();

                Bundle hourArgument = new Bundle();
                hourArgument.putSerializable("KEY_HOURLY", hourlyData);
                hourArgument.putString("KEY_TIMEZONE", timezone);
                hourArgument.putInt("KEY_OFFSET", rawOffsetMili);
                hourArgument.putString("KEY_ADDRESS_NAME",
                        address.getFormatted_address());

                mainActivity.hourlyForecastFragment.setArguments(hourArgument);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                mainActivity.showFragment(mainActivity.hourlyForecastFragment, true);
                break;
            }

            case R.id.llMoreDetail:
                showDetailDialog();
                break;

            case R.id.ll_bg_map:
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }
                break;
            case R.id.tv_overlay_web_radar:
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }

                break;
            case R.id.tv_radar:
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }
                break;
            case R.id.btn_radar_address:
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called from list items. Unlike onClick, it opens the screens without the empty-data check,
     * and the daily screen gets no entity or address arguments.
     */
    @Override
    public void onItemAction(View v, boolean shouldSave) {
        switch (v.getId()) {
            default:
                break;
            case R.id.ll_day:
                mainActivity.dailyWeatherFragment = new DailyWeatherFragment();

                Bundle dayArgument = new Bundle();
                dayArgument.putSerializable("KEY_DAY", dailyData);
                dayArgument.putString("KEY_TIMEZONE", timezone);
                dayArgument.putInt("KEY_OFFSET", rawOffsetMili);
                dayArgument.putString("KEY_ADDRESS_NAME",
                        address.getFormatted_address());

                mainActivity.dailyWeatherFragment.setArguments(dayArgument);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.dailyWeatherFragment, true);
                break;
            case R.id.ll_hour:
                mainActivity.hourlyForecastFragment = new HourlyForecastFragment();

                Bundle hourArgument = new Bundle();
                hourArgument.putSerializable("KEY_HOURLY", hourlyData);
                hourArgument.putString("KEY_TIMEZONE", timezone);
                hourArgument.putInt("KEY_OFFSET", rawOffsetMili);
                hourArgument.putString("KEY_ADDRESS_NAME",
                        address.getFormatted_address());

                mainActivity.hourlyForecastFragment.setArguments(hourArgument);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.hourlyForecastFragment, true);
                break;
        }
    }

    /**
     * A tap on a day opens the hourly-weather screen starting at that day's time. The index must
     * be valid for the entity's daily list and the address must have geometry; any failure is only
     * logged.
     */
    @Override
    public void onItemClick(View view, int index, boolean isDaily) {
        switch (view.getId()) {
            default:
                break;
            case R.id.rl_day_of_week:
                try {
                    if (weatherEntity != null) {
                        String addressName = address.getFormatted_address();
                        double lat = address.getGeometry().getLocation().getLat();
                        double lng = address.getGeometry().getLocation().getLng();
                        long startTime = weatherEntity.getDaily().getData().get(index).getTime();

                        mainActivity.hourlyWeatherFragment = HourlyWeatherFragment.newInstance(addressName,
                                timezone, lat, lng, startTime);
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mainActivity.showFragment(mainActivity.hourlyWeatherFragment, true);
                    }

                } catch (Exception e) {
                    DebugLog.loge(e);
                }
                break;
        }
    }

    /**
     * While a list item is touched, the pager is told not to intercept. Horizontal drags then
     * scroll the forecast list instead of switching pages.
     */
    @Override
    public void onForecastTouch(View view, int action) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_day:
                mainActivity.getPager().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.ll_hour:
                mainActivity.getPager().requestDisallowInterceptTouchEvent(true);
                break;
        }
    }

    /**
     * The WebView is torn down only when a load was started or finished. The flags are reset
     * either way, before the base call.
     */
    @Override
    public void onDestroy() {
        try {
            if (radarWebView != null) {
                if (isRadarLoading || isPageLoaded) {
                    radarWebView.stopLoading();
                    radarWebView.clearCache(true);
                    radarWebView.destroy();
                }
            }
            isDestroyed = true;
            isRadarLoading = false;
            isPageLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Renders the current clock in the location's offset. In 12-hour mode the text also includes
     * the dot-stripped, upper-cased form. Any exception leaves the old text.
     */
    @Override
    public void updateTimeText() {
        try {
            if (!isTwelveHourFormat()) {
                currentTimeText.setText(DateFormatUtils.formatCurrentTime(rawOffsetMili, ""));
            } else {
                String strippedTime =
                        DateFormatUtils.formatCurrentTime(rawOffsetMili, "").replaceAll("\\.","");

                currentTimeText.setText(DateFormatUtils.formatCurrentTime(rawOffsetMili, "") + " " + strippedTime.toUpperCase());

            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks a background from the current icon through backgroundForIcon. Without current data or
     * an icon, the layout becomes transparent.
     */
    public void updateBackground() {
        // Set background image
        if (currently != null && currently.getIcon() != null) {
            int imageRes = backgroundForIcon(currently.getIcon());
            weatherBackgroundLayout.setBackgroundResource(imageRes);
        } else {
            weatherBackgroundLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void clearBackground() {
        weatherBackgroundLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Visibility markers written by setUserVisibleHint; isUserVisible is true only for a page that
     * is both visible and resumed.
     */
    private boolean isUserVisible = false;
    private boolean wasHidden = false;
    private boolean visibilityChanged = false;

    /**
     * When the page becomes visible while resumed, it gets a second chance to load radar under the
     * same conditions as in updateWeatherUI. Becoming visible before resume only marks the page as
     * hidden. Becoming invisible after any such change clears both markers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            isUserVisible = true;
            wasHidden = false;
            visibilityChanged = true;

            if (pageIndex < 4) {
                if (!isPageLoaded && !isRadarLoading) {
                    try {
                        if (!radarDisabled) {
                            loadRadar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (isVisibleToUser) {
            isUserVisible = false;
            wasHidden = true;
            visibilityChanged = true;
        } else if (!isVisibleToUser && visibilityChanged) {
            wasHidden = false;
            isUserVisible = false;
        }
    }

    /**
     * Draws each hour's chance of rain as a percentage, with hour labels underneath. As with the
     * hourly chart, an existing data set is reused and only its entries are replaced. The axis
     * formatters are installed again on every call, so the label callback sees the current hours
     * list.
     */
    private void setupPrecipitationChart(final ArrayList<DataHour> hours) {
        if (precipitationChart != null) {
            precipitationChart.getDescription().setEnabled(false);
            precipitationChart.setDragEnabled(false);
            precipitationChart.setScaleEnabled(false);
            precipitationChart.setPinchZoom(false);
            precipitationChart.setTouchEnabled(false);
            precipitationChart.setDrawGridBackground(false);
            precipitationChart.setDragDecelerationEnabled(false);

            precipitationChart.getLegend().setEnabled(false);

            XAxis xAxis = precipitationChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setTextColor(Color.RED);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setDrawLabels(true);
            xAxis.setEnabled(true);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(7f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                // x values are entry indexes, so value 3.0 is labelled with the fourth hour's time
                // in the location's offset. Granularity 1 keeps labels on whole indexes.
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String x;
                    if (!isTwelveHourFormat()) {
                        x = DateFormatUtils.formatTime(
                                hours.get((int) value).getTime() * 1000L,
                                rawOffsetMili, "");
                    } else {
                        x = DateFormatUtils.formatTime(
                                hours.get((int) value).getTime() * 1000L,
                                rawOffsetMili, "").replaceAll("\\.","");
                    }
                    return x.toUpperCase();
                }
            });

            YAxis leftAxis = precipitationChart.getAxisLeft();

            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setEnabled(true);
            // The fixed 0 to 100 range keeps the scale from shifting with the data.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaxValue(100f);
            leftAxis.setTextColor(Color.WHITE);
            leftAxis.setGranularity(2f);

            // Formats without decimals and appends a percent sign, e.g. 35.0 becomes "35%".
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    DecimalFormat df = new DecimalFormat("#");
                    String strValue = df.format(value);
                    strValue += "%";
                    return strValue;
                }

            });

            precipitationChart.getXAxis().setEnabled(true);
            precipitationChart.getAxisRight().setEnabled(false);

            precipitationChart.setMinimumWidth(hours.size() * UtilsLib.convertDPtoPixel(getContext(), 30));

            ArrayList<Entry> entries = new ArrayList<>();
            for (int z = 0; z < hours.size(); z++) {
                // Scales the probability fraction to percent, e.g. 0.35 becomes 35 on the 0 to 100
                // axis.
                entries.add(new Entry(z, (float) hours.get(z).getPrecipProbability() * 100, null));
            }

            if (precipitationChart.getData() != null
                    && precipitationChart.getData().getDataSetCount() > 0) {
                ((LineDataSet) precipitationChart.getData().getDataSetByIndex(0)).setValues(entries);
                precipitationChart.getData().notifyDataChanged();
                precipitationChart.notifyDataSetChanged();
            } else {
                // Config DataSet
                LineDataSet dataSet = new LineDataSet(entries, "");

                dataSet.setDrawCircles(false);
                dataSet.setDrawFilled(true);
                dataSet.setColor(Color.parseColor(""));
                dataSet.setLineWidth(1f);
                dataSet.setValueTextSize(7f);

                dataSet.setValueTextColor(Color.WHITE);

                dataSet.setValueFormatter(new ChartValueFormatter(getContext(), "%"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_white);
                    dataSet.setFillDrawable(drawable);
                } else {
                    dataSet.setFillColor(Color.WHITE);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                LineData dataChart = new LineData(dataSets);
                dataChart.setHighlightEnabled(false);

                precipitationChart.setData(dataChart);
            }

            precipitationChart.invalidate();
        }
    }

    /**
     * Spins both propeller images half a turn, 0 to 180°, per period and repeats forever. A speed
     * of 20 gives an 8-second period, i.e. 8,000 ms per half turn. Each image is measured at its
     * natural size before layout. Calling again replaces the running animations.
     */
    private void animateWindPropellers(int windSpeedKmph) {
        int durationSeconds = windRotationSeconds(windSpeedKmph);

        int width = measureWidth(windPropeller);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative bottom margin of half the measured width; a 96-pixel image overlaps the view
        // below by 48 pixels.
        layoutParams.setMargins(0, 0, 0, -width / 2);
        windPropeller.setLayoutParams(layoutParams);

        int width1 = measureWidth(windPropellerSub);

        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams1.setMargins(0, 0, 0, -width1 / 2);

        windPropellerSub.setLayoutParams(layoutParams1);

        // Set up and configure the animation
        RotateAnimation animation2 = new RotateAnimation(
                0f, 180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, //pivot X
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);  //pivot Y

        final long duration = 1000 * durationSeconds;
        animation2.setDuration(duration);
        animation2.setInterpolator(new LinearInterpolator());
        animation2.setRepeatCount(Animation.INFINITE);

        RotateAnimation animationSub = new RotateAnimation(
                0f, 180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, //pivot X
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);  //pivot Y

        animationSub.setDuration(duration);
        animationSub.setInterpolator(new LinearInterpolator());
        animationSub.setRepeatCount(Animation.INFINITE);

        windPropeller.startAnimation(animation2);
        windPropellerSub.startAnimation(animationSub);
    }

    /**
     * Measures with unconstrained specs, so the result is the view's natural width even before
     * layout has happened.
     */
    private int measureWidth(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        return view.getMeasuredWidth();
    }

    /**
     * Builds a new dialog on each call. It reads the shared fields that updateWeatherUI last set
     * rather than the entity itself. Units follow the same settings and defaults as the main page.
     * Min and max use tempUnit, which updateWeatherUI leaves empty.
     */
    private void showDetailDialog() {
        Dialog detailDialog = new Dialog(mainActivity);
        detailDialog.setContentView(R.layout.dialog_weather_detail);
        detailDialog.setCanceledOnTouchOutside(true);

        TextView dateText = detailDialog.findViewById(R.id.tv_date);
        TextView minMaxTempText = detailDialog.findViewById(R.id.tv_min_max_temp);
        ImageView weatherImg = detailDialog.findViewById(R.id.img_weather_icon);
        TextView weatherSummary = detailDialog.findViewById(R.id.tv_weather_summary);

        TextView humidity = detailDialog.findViewById(R.id.tv_humidity);
        TextView precipitation = detailDialog.findViewById(R.id.tv_precipitation);
        TextView precipitationChange = detailDialog.findViewById(R.id.tv_chance_of_rain);
        TextView windChill = detailDialog.findViewById(R.id.tv_wind_chill);
        TextView dewPoint = detailDialog.findViewById(R.id.tv_dew_point);
        TextView cloudCover = detailDialog.findViewById(R.id.tv_cloud_cover);
        TextView uvIndex = detailDialog.findViewById(R.id.tv_uv_index);
        TextView windSpeed = detailDialog.findViewById(R.id.tv_wind_speed);
        TextView pressure = detailDialog.findViewById(R.id.tv_pressure);
        TextView windFrom = detailDialog.findViewById(R.id.tv_wind_direction);

        TextView sunset = detailDialog.findViewById(R.id.tv_sunset);

        TextView sunrise = detailDialog.findViewById(R.id.tv_sunrise);

        dateText.setText(
                DateFormatUtils.formatDate(
                        currently.getTime() * 1000L,
                        rawOffsetMili,
                        "",
                        getContext()
                )
                        + ", "
                        + DateFormatUtils.formatDate(
                        currently.getTime() * 1000L,
                        rawOffsetMili,
                        "",
                        getContext()
                )
        );

        weatherImg.setImageResource(
                WeatherUtils.getIconResId(
                        currently.getIcon()
                )
        );

        weatherSummary.setText(WeatherUtils.translateSummary(currently.getSummary(),
                getContext()));

        humidity.setText(Math.round(currently.getHumidity() * 100) + "%");

        precipitationChange.setText(Math.round(currently.getPrecipProbability() * 100) + "%");

        cloudCover.setText(Math.round(currently.getCloudCover() * 100) + "%");

        uvIndex.setText(currently.getUvIndex() + "");

        windFrom.setText(WeatherUtils.getWindDirection(currently.getWindBearing(),
                getContext()));

        int precipitationUnit = PreferenceHelper.getIntSPR("key_precipitation_unit", getContext(), 0);

        if (precipitationUnit == 0) {
            DecimalFormat df = new DecimalFormat("#.######");
            String precipMM = df.format(WeatherUtils.inchToMm(currently.getPrecipIntensity()))
                    + getContext().getString(R.string.mm_str);
            precipitation.setText(String.valueOf(precipMM));
        } else {
            String precipIn = String.format("", currently.getPrecipIntensity())
                    + getContext().getString(R.string.inch_str);
            precipitation.setText(precipIn);
        }

        int windUnitsSetting = PreferenceHelper.getIntSPR("key_wind_speed_unit", getContext(), 0);
        if (windUnitsSetting == 0) {
            windSpeed.setText(Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_km));
        } else if (windUnitsSetting == 1) {
            windSpeed.setText(Math.round(currently.getWindSpeed())
                    + getContext().getString(R.string.MPH));
        } else {
            windSpeed.setText(Math.round(WeatherUtils.mphToMs(currently.getWindSpeed()))
                    + getContext().getString(R.string.distance_mpers));
        }

        int pressureUnits = PreferenceHelper.getIntSPR("key_pressure_unit", getContext(),1);

        if (pressureUnits == 0) {
            pressure.setText(WeatherUtils.hpaToMmHg(today.getPressure())
                    + getContext().getString(R.string.mmhg_str));
        } else if (pressureUnits == 1) {
            pressure.setText(today.getPressure()
                    + getContext().getString(R.string.hpa_str));
        } else if (pressureUnits == 2) {
            pressure.setText(WeatherUtils.hpaToAtm(today.getPressure())
                    + getContext().getString(R.string.atm_str));
        } else if (pressureUnits == 3) {
            pressure.setText(WeatherUtils.hpaToMbar(today.getPressure())
                    + getContext().getString(R.string.mbar_str));
        }

        // Sunrise and sunset come from the entity's first day; the try keeps a missing entity from
        // stopping the dialog.
        try {
            if (!isTwelveHourFormat()) {
                String sunriseText = DateFormatUtils.formatTime(
                        weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, rawOffsetMili, "");
                String sunsetText = DateFormatUtils.formatTime(
                        weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, rawOffsetMili, "");
                sunrise.setText(sunriseText);
                sunset.setText(sunsetText);
            } else {
                String sunriseText = DateFormatUtils.formatTime(
                        weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, rawOffsetMili, "").replaceAll("\\.","");
                String sunsetText = DateFormatUtils.formatTime(
                        weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, rawOffsetMili, "").replaceAll("\\.","");

                sunrise.setText(sunriseText.toUpperCase());
                sunset.setText(sunsetText.toUpperCase());
            }
        } catch (Exception e) {
             e.printStackTrace();
        }

        if (isFahrenheit()) {
            minMaxTempText.setText(Math.round(today.getTemperatureMin()) + tempUnit
                    + " ~ " + Math.round(today.getTemperatureMax()) + tempUnit);

            windChill.setText("" + Math.round(currently.getApparentTemperature()));

            dewPoint.setText("" + Math.round(currently.getDewPoint()));
        } else {
            minMaxTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin()))
                    + tempUnit + " ~ "
                    + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax()))
                    + tempUnit);

            windChill.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));

            dewPoint.setText(String.valueOf(
                    Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())))
            );
        }
        detailDialog.show();
    }



    /**
     * Returns the rotation period in seconds, which falls as speed rises, using the same
     * thresholds as beaufortLabel. A speed of 73 or more gives 1 s and 20 gives 8 s. A speed of 1
     * or less gives 12 s, the same as 2 to 4.
     */
    private int windRotationSeconds(int windSpeed) {
        if (windSpeed >= 73) {
            return 1;
        }
        if (windSpeed > 64) {
            return 2;
        }
        if (windSpeed > 55) {
            return 3;
        }
        if (windSpeed > 47) {
            return 4;
        }
        if (windSpeed > 39) {
            return 5;
        }
        if (windSpeed > 32) {
            return 6;
        }
        if (windSpeed > 25) {
            return 7;
        }
        if (windSpeed > 19) {
            return 8;
        }
        if (windSpeed > 13) {
            return 9;
        }
        if (windSpeed > 8) {
            return 10;
        }
        if (windSpeed > 4) {
            return 11;
        }
        if (windSpeed > 1) {
            return 12;
        }
        return 12;
    }

    /**
     * Maps a whole-number speed to a force from "0" to "12" by testing descending thresholds in
     * order. For example, 13 gives "3" because the fourth-force test is strictly greater than 13.
     * 73 is the first speed that gives "12".
     */
    private String beaufortLabel(int windSpeed) {
        if (windSpeed >= 73) {
            return "12";
        }
        if (windSpeed > 64) {
            return "11";
        }
        if (windSpeed > 55) {
            return "10";
        }
        if (windSpeed > 47) {
            return "9";
        }
        if (windSpeed > 39) {
            return "8";
        }
        if (windSpeed > 32) {
            return "7";
        }
        if (windSpeed > 25) {
            return "6";
        }
        if (windSpeed > 19) {
            return "5";
        }
        if (windSpeed > 13) {
            return "4";
        }
        if (windSpeed > 8) {
            return "3";
        }
        if (windSpeed > 4) {
            return "2";
        }
        if (windSpeed > 1) {
            return "1";
        }
        return "0";
    }

    /**
     * Unknown or null icon names fall back to the clear-day background. "night" and "clear-night"
     * share one image, as do "snow" and "sleet".
     */
    private int backgroundForIcon(String icon) {
        if (icon == null) {
            return R.drawable.bg_clear_day;
        }

        switch (icon) {
            case "clear-day":
                return R.drawable.bg_clear_day;
            case "clear-night":
                return R.drawable.bg_clear_night;
            case "night":
                return R.drawable.bg_clear_night;
            case "rain":
                return R.drawable.bg_rainy;
            case "snow":
                return R.drawable.bg_snow;
            case "sleet":
                return R.drawable.bg_snow;
            case "wind":
                return R.drawable.bg_windy;
            case "fog":
                return R.drawable.bg_foggy;
            case "cloudy":
                return R.drawable.bg_cloudy;
            case "partly-cloudy-day":
                return R.drawable.bg_partly_cloudy;
            case "partly-cloudy-night":
                return R.drawable.bg_partly_cloudy_night;
        }

        return R.drawable.bg_clear_day;
    }

    /**
     * Opens the daily screen for any address and entity passed in, without touching this page's
     * fields. Offset and zone come from the given entity. Its offset string must parse as a float,
     * since no exception is caught here.
     */
    public void showDailyDetails(Address address, WeatherEntity w) {
        if (address == null || w == null) return;

        ArrayList<DataDay> dailyData = w.getDaily().getData();

        // For example, an offset of "-3" gives -10,800,000 ms.
        int currentRawOffset = (int) (Float.parseFloat(w.getOffset()) * 3600000f);
        String zone = w.getTimezone();

        mainActivity.dailyWeatherFragment = new DailyWeatherFragment();

        Bundle dayArgument = new Bundle();
        dayArgument.putSerializable("KEY_DAY", dailyData);
        dayArgument.putString("KEY_TIMEZONE", zone);
        dayArgument.putInt("KEY_OFFSET", currentRawOffset);
        dayArgument.putString("KEY_ADDRESS_NAME",
                address.getFormatted_address());
        dayArgument.putSerializable("key_weather_entity", w);
        dayArgument.putSerializable("key_address", address);

        mainActivity.dailyWeatherFragment.setArguments(dayArgument);

        NaviDrawerFragmentRight.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mainActivity.showFragment(mainActivity.dailyWeatherFragment, true);
    }

    public static WeatherHomeFragment getInstance() {
        return instance;
    }

    /**
     * Parses a weather response off the main thread, stores it and redraws. The constructor string
     * is the raw JSON from onRequestSuccess. result is written in the background and read in
     * onPostExecute, which AsyncTask runs on the main thread afterwards.
     */
    private class WeatherFetchTask extends AsyncTask<String, Void, Boolean> {

        private String locationKey;

        private WeatherEntity result = null;

        WeatherFetchTask(String key) {
            locationKey = key;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return fetchWeatherInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onWeatherFetched(result);
        }

        /**
         * Stamps the parsed entity with the address name and the current time. Both load tasks
         * later compare that time against their age limits. The entity is saved under the same
         * "lat,lng" key they read, and a save failure is only logged. The method returns true even
         * when parsing fails, so onWeatherFetched checks the result field instead.
         */
        protected Boolean fetchWeatherInBackground(String... params) {
            result = WeatherUtils.parseWeatherEntity(locationKey);
            NaviDrawerFragmentRight.getInstance().loadWeatherList();
            if (result != null) {

                result.setAddressFormatted(address.getFormatted_address());
                result.setUpdatedTime(System.currentTimeMillis());

                if (address != null) {
                    try {
                        String key = address.getGeometry().getLocation().getLat() + "," +
                                address.getGeometry().getLocation().getLng();

                        ApplicationModules.getInstants().saveWeatherData(getContext(), key, result);
                        // The observer is notified after the save, so listeners see the stored
                        // entry.
                        mainActivity.weatherDataObserver.onDataChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                WeatherUtils.refreshWeatherData(getContext());
            }

            return true;
        }


        /**
         * Redraws only when an entity was parsed, but always stops the spinner and restores the
         * activity's refresh state.
         */
        protected void onWeatherFetched(Boolean result) {
            if (this.result != null) {
                updateWeatherUI(this.result);
            }
            swipeRefresh.setRefreshing(false);
            mainActivity.updateRefreshState(true);
        }
    }

    /**
     * Reads the stored entity for the key in the background, then on the main thread either
     * redraws from it or requests fresh data. Longitude and latitude are kept as numbers for
     * requestWeather.
     */
    private class CachedWeatherLoadTask extends AsyncTask<String, Void, WeatherEntity> {
        private Context context;
        private String locationKey;

        double longitude;
        double latitude;

        public CachedWeatherLoadTask(Context context, String locationKey, double longitude, double latitude) {
            this.context = context;
            this.locationKey = locationKey;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        protected WeatherEntity doInBackground(String... params) {
            return loadWeatherFromDb(params);
        }

        @Override
        protected void onPostExecute(WeatherEntity model) {
            onDbWeatherLoaded(model);
        }

        protected WeatherEntity loadWeatherFromDb(String... params) {
            WeatherEntity model = ApplicationModules.getInstants()
                    .getWeatherData(context, locationKey);
            NaviDrawerFragmentRight.getInstance().loadWeatherList();
            return model;
        }

        /**
         * Refetches when nothing is stored or the entry is at least WEATHER_UPDATE_INTERVAL old.
         * Offline, it shows the default background and a toast instead. Data that is fresh enough
         * is drawn directly without a request.
         */
        protected void onDbWeatherLoaded(WeatherEntity model) {

            if (model == null || System.currentTimeMillis() - model.getUpdatedTime() >= WeatherUtils.WEATHER_UPDATE_INTERVAL) {
                boolean isConnect = WeatherUtils.isNetworkConnect(context);
                if (isConnect) {

                    // The loading dialog opened here is dismissed in onRequestSuccess or
                    // onRequestError.
                    WeatherUtils.showLoadingDialog(context, context.getString(R.string.alert_loading_data));

                    weatherRequest.requestWeather(latitude, longitude, 0L);
                } else {
                    mainActivity.setBackgroundIndex(R.drawable.bg1);

                    swipeRefresh.setRefreshing(false);

                    UtilsLib.showToast(context, context.getString(R.string.network_not_found));
                }
            } else {
                String updateTm = UtilsLib.getDateTime(
                        model.getUpdatedTime(),
                        "dd-MM-yyyy HH:mm:ss"
                );
                DebugLog.loge("\nUse data in DB - Data updated: " + updateTm);


                if (model != null) {
                    updateWeatherUI(model);
                }
                swipeRefresh.setRefreshing(false);

                mainActivity.updateRefreshState(true);
            }
        }
    }

    /**
     * First stage of loading, started from updateAddress. It reads the stored entity and sets the
     * activity background from its icon straight away. It then either draws the entity or goes on
     * to fetchWeatherAtAddress.
     */
    private class LocationWeatherLoadTask extends AsyncTask<String, Void, WeatherEntity> {
        private Context context;
        private String locationKey;

        public LocationWeatherLoadTask(Context context, String locationKey) {
            this.context = context;
            this.locationKey = locationKey;
        }

        @Override
        protected WeatherEntity doInBackground(String... params) {
            return loadWeatherForLocation(params);
        }

        @Override
        protected void onPostExecute(WeatherEntity model) {
            onLocationWeatherLoaded(model);

        }

        protected WeatherEntity loadWeatherForLocation(String... params) {
            WeatherEntity model = ApplicationModules.getInstants()
                    .getWeatherData(getContext(), locationKey);
            NaviDrawerFragmentRight.getInstance().loadWeatherList();

            return model;
        }

        protected void onLocationWeatherLoaded(WeatherEntity model) {
            // A rebuilt pager may have detached this page while its load ran.
            if (!isAdded()) return;
            if (model != null) {
                String icon = model.getCurrently().getIcon();
                mainActivity.setBackgroundIndex(WeatherUtils.getBackgroundResource(icon));
                // Data older than 30 minutes (1,800,000 ms) is refetched through the cache task,
                // which applies its own WEATHER_UPDATE_INTERVAL test before going to the network.
                // Newer data is drawn directly.
                if (System.currentTimeMillis() - model.getUpdatedTime() > 30 * 60 * 1000) {
                    fetchWeatherAtAddress();
                } else {
                    updateWeatherUI(model);
                }
            } else {
                fetchWeatherAtAddress();
            }
        }
    }

}
