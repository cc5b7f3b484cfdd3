/*
 * Shows the hourly forecast for one place and moment. `newInstance` packs the place and time into
 * arguments, `onCreate` unpacks them, and `onCreateView` builds the views before calling
 * `loadWeather`. `loadWeather` uses a cached entity or starts a request; `onRequestSuccess` parses
 * the reply, shows it and caches it. `showWeather` fills the hour list and adds a header holding a
 * horizontal hour strip and a line chart of rounded temperatures. The chart's lines are shifted so
 * the lowest line sits at zero, with maps giving back the real values for labels. `progressBar` is
 * shared across these steps.
 */
package com.live.weather.forecast.chanel.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.adapter.HourlyForecastAdapter;
import com.live.weather.forecast.chanel.adapter.HourlyWeatherAdapter;
import com.live.weather.forecast.chanel.util.DateFormatUtils;
import com.live.weather.forecast.chanel.util.AdsHelper;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.live.weather.forecast.chanel.network.WeatherRequest;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.weather.DataHour;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HourlyWeatherFragment extends BaseWeatherFragment {
    private Toolbar toolbar;
    private TextView addressNameView;
    private TextView timeView;
    private ListView hourList;
    private RelativeLayout hourlyLayout;
    private LinearLayout bannerBottom;
    private View hourlyView, progressBar;
    private HourlyWeatherAdapter hourlyAdapter;
    private WeatherRequest weatherRequester;
    private String addressName, timeZone;
    private double latitude, longitude;
    private long time;
    private ArrayList<DataHour> hourData = new ArrayList<>();
    private ArrayList<DataHour> hourlyData = new ArrayList<>();
    private int offset = 0;
    private PreferenceHelper preferences = new PreferenceHelper();
    private HourlyForecastAdapter hourAdapter;
    /**
     * Makes only the first entity shown set the header time text; later `showWeather` calls leave
     * it alone.
     */
    private boolean timeTextSet = false;

    /**
     * The keys written here must match the ones `onCreate` reads back.
     */
    public static HourlyWeatherFragment newInstance(String addressName, String timeZone, double latitude, double longitude, long time) {
        Bundle args = new Bundle();
        DebugLog.loge("address_name: " + addressName);
        args.putString("address_name", addressName);
        args.putString("timeZone", timeZone);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putLong("time", time);
        HourlyWeatherFragment fragment = new HourlyWeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without these arguments every field stays unset, including `weatherRequester`.
        // `onCreateView` then returns the base view and never calls `loadWeather`.
        if (args != null && args.containsKey("address_name")) {
            addressName = args.getString("address_name");
            timeZone = args.getString("timeZone");
            latitude = args.getDouble("latitude");
            longitude = args.getDouble("longitude");
            time = args.getLong("time");
            weatherRequester = new WeatherRequest(this);
            DebugLog.loge("address_name: " + addressName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (addressName != null) {
            hourlyView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
            hourlyLayout = (RelativeLayout) hourlyView.findViewById(R.id.relHourly);
            if (getActivity() != null) {
                // The preference defaults to true. A background index of 0 is treated as none, and
                // the layout keeps its own background.
                boolean isAutoChangeBackground = preferences.getBooleanSPR("key_auto_change_bg", getActivity(), true);
                if (isAutoChangeBackground && ((MainActivity) getActivity()).getBackgroundIndex() != 0) {
                    hourlyLayout.setBackgroundResource(((MainActivity) getActivity()).getBackgroundIndex());
                }
            }
            // `initViews` must come first: `loadWeather` uses `progressBar`, and `showWeather`
            // uses `timeView` and `hourList`.
            initViews();
            loadWeather();
            return hourlyView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    private void initViews() {
        progressBar = hourlyView.findViewById(R.id.progressBar);
        toolbar = (Toolbar) hourlyView.findViewById(R.id.toolbar_hourly);
        addressNameView = (TextView) hourlyView.findViewById(R.id.tv_address_name);
        timeView = (TextView) hourlyView.findViewById(R.id.tv_hourly_time);
        hourList = (ListView) hourlyView.findViewById(R.id.lvHour);
        bannerBottom = (LinearLayout) hourlyView.findViewById(R.id.ll_banner_bottom);
        loadBanner();

        // Stays visible until `loadWeather`, `onRequestSuccess` or `onRequestError` hides it.
        progressBar.setVisibility(View.VISIBLE);

        addressNameView.setText(addressName);
        // This generic title is replaced by the formatted requested time in the first
        // `showWeather` call.
        timeView.setText(getContext().getString(R.string.title_hourly_weather));

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows the cached hourly weather, or requests it when nothing is cached.
     */
    public void loadWeather() {
        // The cache is looked up by the request's URL. On a hit the spinner is hidden here. On a
        // request it stays visible until onRequestSuccess or onRequestError hides it.
        WeatherEntity weatherEntity = ApplicationModules.getInstants().getHourlyWeatherData(getContext(), UrlBuilder.getWeatherUrl(latitude, longitude, time));
        if (weatherEntity != null) {
            progressBar.setVisibility(View.GONE);
            showWeather(weatherEntity);
        } else {
            // When offline, a toast is shown and the spinner hidden, with no request; the list
            // stays empty.
            if (UtilsLib.isNetworkConnect(getContext()))
                weatherRequester.requestHourlyWeather(latitude, longitude, time);
            else {
                UtilsLib.showToast(getContext(), getContext().getString(R.string.network_not_found));
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    public void loadBanner() {
        AdsHelper.attachAdToContainer(bannerBottom, AdSlotIds.bannerId);
    }

    /**
     * A null list leaves `hourData` unchanged. Otherwise the same list instance is refilled, so an
     * adapter holding `hourData` sees the new rows.
     */
    private void setHourList(List<DataHour> hourList) {
        if (hourList != null) {
            hourData.clear();
            hourData.addAll(hourList);
        }
    }

    public void showWeather(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            try {
                // Turns the offset in hours into milliseconds, for example "7" gives 25,200,000
                // and "-5.5" gives -19,800,000. An unparseable string keeps the previous offset,
                // which starts at 0.
                offset = (int) (Float.parseFloat(weatherEntity.getOffset()) * 60 * 60
                        * 1000);
            } catch (NumberFormatException e) {
                // ignore
            }
            if (!timeTextSet) {
                // `time` is in seconds, so it is scaled to milliseconds before formatting with the
                // offset.
                timeView.setText(DateFormatUtils.formatTime(((long) time) * 1000, offset, getContext()));
                timeTextSet = true;
            }

            hourlyData = weatherEntity.getHourly().getData();

            setHourList(weatherEntity.getHourly().getData());
            timeZone = weatherEntity.getTimezone();
            // A new adapter is built on each call, with the unit and clock flags read at this
            // moment.
            hourlyAdapter = new HourlyWeatherAdapter(getActivity(), hourData, weatherEntity.getTimezone(), offset, isFahrenheit(), is24HourFormat(), isTwelveHourFormat());
            hourList.setAdapter(hourlyAdapter);

            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_line_chart_hourly, null, false);
            // Each call inflates a new header, holding the hour strip and the temperature chart.
            hourList.addHeaderView(headerView);

            RecyclerView rvHour = (RecyclerView) headerView.findViewById(R.id.rvHour);
            LineChart chartHour = (LineChart) headerView.findViewById(R.id.chart_hour);
            LinearLayout chartHourWrapper = (LinearLayout) headerView.findViewById(R.id.chart_hour_wrapper);

            ArrayList<DataHour> firstDayHours = new ArrayList<>();
            for (int i = 0; i < 24 && i < hourData.size(); i++)
                firstDayHours.add(hourData.get(i));

            // Skipped for an empty list because the chart code reads element 0 of the temperature
            // arrays.
            if (hourData.size() > 0) bindHourlyViews(getActivity(), chartHour, chartHourWrapper, rvHour, hourData, offset, isFahrenheit(), isTwelveHourFormat());

            hourlyAdapter.notifyDataSetChanged();
            // With no hours, the list is hidden and the activity switches to the search-location
            // background.
            if (hourData.size() == 0) {
                hourList.setVisibility(View.GONE);
                mainActivity.setBackgroundIndex(R.drawable.bg_search_location);
            } else hourList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRequestSuccess(RequestType t, String response, String url) {
        super.onRequestSuccess(t, response, url);

        // Hidden for any request type, before the type check.
        progressBar.setVisibility(View.GONE);

        if (t.equals(RequestType.WEATHER_REQUEST_HOURLY)) {
            // Marks the requester idle so it can start another hourly request.
            weatherRequester.setRequesting(false);
            WeatherEntity weatherEntity = WeatherUtils.parseWeatherEntity(response);
            if (weatherEntity != null) {
                try {
                    // An entity without current data is neither shown nor cached. It is shown
                    // before saving, so an exception in `showWeather` skips the save and is only
                    // logged.
                    if (weatherEntity.getCurrently() != null) {
                        showWeather(weatherEntity);
                        // Saved under the callback's URL, so a later `loadWeather` that builds the
                        // same URL finds it and skips the network.
                        ApplicationModules.getInstants().saveHourlyWeatherData(getContext(), url, weatherEntity);
                    }
                } catch (Exception ex) {
                    DebugLog.loge(ex);
                }

            }
        }

    }

    @Override
    public void onRequestError(RequestType t, int responseCode, String url) {
        super.onRequestError(t, responseCode, url);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The strip is set up before the chart because `styleChart` measures `rvHour` to size the
     * chart.
     */
    private void bindHourlyViews(Activity root, LineChart chartHour, LinearLayout chartHourWrapper, RecyclerView rvHour, ArrayList<DataHour> hourList, int offset, boolean isDegree, boolean isEnglishUnit) {
        setupHourRecycler(root, rvHour, hourList, offset, isDegree, isEnglishUnit);
        setupChart(root, chartHour, rvHour, chartHourWrapper, hourList, isDegree);
    }

    /**
     * The last two adapter arguments are null; the strip items get no click handling from this
     * screen.
     */
    private void setupHourRecycler(Context context, RecyclerView rvHour, ArrayList<DataHour> hourList, int offset, boolean isDegree, boolean isEnglishUnit) {
        hourAdapter = new HourlyForecastAdapter(context, hourList, offset, isDegree, isEnglishUnit, null, null);
        rvHour.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvHour.setItemAnimator(new DefaultItemAnimator());
        rvHour.setAdapter(hourAdapter);
        hourAdapter.notifyDataSetChanged();
    }

    private void setupChart(Activity root, LineChart chartHour, RecyclerView rvHour,
                            LinearLayout chartHourWrapper, ArrayList<DataHour> lstHour, boolean isDegree) {
        // Temperatures are rounded to whole degrees. When `isDegree` is false, each value first
        // goes through `fahrenheitToCelsius`. `dataApparentTemper` gets the minimum of
        // `dataTemper` at every index, so that line is flat. Example: 20.4, 23.6, 18.5 round to
        // 20, 24, 19 (`Math.round` sends .5 up), and `dataApparentTemper` becomes 19, 19, 19.
        float[] dataTemper;
        float[] dataApparentTemper = new float[lstHour.size()];

        if (isDegree) {
            dataTemper = new float[lstHour.size()];
            for (int i = 0; i < lstHour.size(); i++) {
                dataTemper[i] = Math.round(lstHour.get(i).getTemperature());
            }
            for (int i = 0; i < dataTemper.length; i++) {
                dataApparentTemper[i] = minValue(dataTemper);
            }
        } else {
            dataTemper = new float[lstHour.size()];
            for (int i = 0; i < lstHour.size(); i++) {
                dataTemper[i] = Math.round(WeatherUtils.fahrenheitToCelsius(lstHour.get(i).getTemperature()));
            }
            for (int i = 0; i < dataTemper.length; i++) {
                dataApparentTemper[i] = minValue(dataTemper);
            }
        }

        styleChart(root, chartHour, rvHour, chartHourWrapper, dataTemper, dataApparentTemper);
        chartHour.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a non-empty array; an empty one throws `ArrayIndexOutOfBoundsException` on `arr[0]`.
     * `minValue` has the same rule.
     */
    private float maxValue(float[] arr) {
        float max = arr[0];
        for (int j = 0; j < arr.length; j++) {
            if (arr[j] >= max) {
                max = arr[j];
            }
        }
        return max;
    }

    private float minValue(float[] arr) {
        float min = arr[0];
        for (int j = 0; j < arr.length; j++) {
            if (arr[j] <= min) {
                min = arr[j];
            }
        }
        return min;
    }

    /**
     * Returns a new array and leaves the input unchanged.
     */
    private float[] subtractValue(float[] arr, float max) {
        float[] result = new float[arr.length];
        for (int j = 0; j < arr.length; j++) {
            result[j] = arr[j] - max;
        }
        return result;
    }

    private void styleChart(Activity root, LineChart chartHour, RecyclerView rvHour,
                            LinearLayout chartHourWrapper, float[] dataTemper, float[] dataApparentTemper) {

        chartHour.getDescription().setEnabled(false);
        chartHour.setTouchEnabled(true);
        chartHour.setDragDecelerationFrictionCoef(0.9f);
        chartHour.setDragEnabled(true);
        chartHour.setScaleEnabled(true);
        chartHour.setDrawGridBackground(false);
        chartHour.setHighlightPerDragEnabled(true);
        chartHour.setPinchZoom(true);
        Legend l = chartHour.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // The legend, x axis and both y axes are hidden. The left axis's limits set below still
        // bound both data sets, since both depend on it.
        l.setEnabled(false);

        XAxis x = chartHour.getXAxis();
        x.setTextSize(11f);
        x.setTextColor(Color.WHITE);
        x.setDrawGridLines(true);
        x.setDrawAxisLine(true);
        x.setEnabled(false);

        YAxis leftAxis = chartHour.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Both bounds use the same shift as `buildChartData`, which is the apparent line's
        // maximum. Example: temperatures 20, 24, 19 and apparent 19, 19, 19 shift to 1, 5, 0 and
        // 0, 0, 0. The axis therefore runs from -1 to 6, leaving one unit of margin at each end.
        leftAxis.setAxisMaximum(maxValue(subtractValue(dataTemper, maxValue(dataApparentTemper))) + 1f);
        leftAxis.setAxisMinimum(minValue(subtractValue(dataApparentTemper, maxValue(dataApparentTemper))) - 1f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setEnabled(false);

        YAxis rightAxis = chartHour.getAxisRight();

        rightAxis.setTextColor(Color.RED);
        // Fixed range on the right axis; no data set depends on it, so it does not affect the
        // plotted lines.
        rightAxis.setAxisMaximum(50f);
        rightAxis.setAxisMinimum(-10f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setEnabled(false);


        // Inflated only so its natural width can be measured; it is never attached.
        View item_hour_view = inflateView(root, R.layout.item_hour_view);
        int pixelPadding;
        try {
            // Falls back to 0 if the dimension cannot be loaded.
            pixelPadding = (int) root.getResources().getDimension(com.intuit.sdp.R.dimen._13sdp);
        } catch (Exception e) {
            e.printStackTrace();
            pixelPadding = 0;
        }
        // Left inset is half an item's width less `pixelPadding`, right inset is a full half
        // width. Example: a 120 px item and 26 px padding give 34 px left and 60 px right.
        chartHourWrapper.setPadding(measureWidth(item_hour_view) / 2 - pixelPadding, 0, measureWidth(item_hour_view) / 2, 0);
        // Minimum width is the strip's measured width minus one item, plus twice the padding.
        // Example: 1440 − 120 + 52 = 1372 px.
        chartHour.setMinimumWidth(measureWidth(rvHour) - measureWidth(item_hour_view) + 2 * pixelPadding);
        try {
            chartHour.setMinimumHeight((int) root.getResources().getDimension(com.intuit.sdp.R.dimen._60sdp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        chartHour.setDrawBorders(false);
        // These overrides replace the earlier touch settings; with X and Y scaling both off, the
        // chart cannot be zoomed.
        chartHour.setPinchZoom(false);
        chartHour.setDoubleTapToZoomEnabled(false);
        chartHour.setScaleEnabled(true);
        chartHour.setScaleYEnabled(false);
        chartHour.setScaleXEnabled(false);
        chartHour.invalidate();
        // Runs after the styling, so `buildChartData` sees whether the chart already holds data.
        applyChartData(root, chartHour, dataTemper, dataApparentTemper);
    }

    private void applyChartData(Context context, LineChart chartHour, float[] dataTemper, float[] dataApparentTemper) {
        buildChartData(context, chartHour, dataTemper, dataApparentTemper);
        // `buildChartData` always leaves data on the chart, so `getData()` is non-null here.
        chartHour.getData().setHighlightEnabled(false);
        for (ILineDataSet set : chartHour.getData().getDataSets()) {
            LineDataSet lineDataSet = (LineDataSet) set;
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setDrawFilled(true);
        }
    }

    private void buildChartData(Context context, LineChart chartHour, float[] dataTemper, float[] dataApparentTemper) {
        ArrayList<Entry> values1 = new ArrayList<>();
        // Both lines are shifted by the same amount; the maps give back the original values for the labels.
        float[] dataTemper1 = subtractValue(dataApparentTemper, maxValue(dataApparentTemper));
        float[] dataTemper2 = subtractValue(dataTemper, maxValue(dataApparentTemper));
        // Keys are shifted values and values are the originals. Since every point is shifted by
        // the same amount, equal keys always map to equal originals, so overwriting is harmless.
        final Map<Float, Float> hasMapApparentTemperature = new HashMap<>();
        final Map<Float, Float> hashMapTemperature = new HashMap<>();

        for (int i = 0; i < dataTemper1.length; i++) {
            hasMapApparentTemperature.put(dataTemper1[i], dataApparentTemper[i]);
            values1.add(new Entry(i, dataTemper1[i]));
        }
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < dataTemper2.length; i++) {
            hashMapTemperature.put(dataTemper2[i], dataTemper[i]);
            values2.add(new Entry(i, dataTemper2[i]));
        }

        LineDataSet set1, set2;

        // When the chart already holds data sets, only their entries are replaced; colours and
        // value formatters from the first build stay.
        if (chartHour.getData() != null &&
                chartHour.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chartHour.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) chartHour.getData().getDataSetByIndex(1);
            set1.setValues(values1);
            set2.setValues(values2);
            chartHour.getData().notifyDataChanged();
            chartHour.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values1, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            // The flat line draws no circles or value labels; only the temperature line shows
            // labels.
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    try {
                        // A shifted value missing from the map makes `get` return null; the
                        // resulting exception is caught and gives an empty label.
                        return hasMapApparentTemperature.get(value).intValue() + "°";
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
            set2 = new LineDataSet(values2, "DataSet 2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.YELLOW);
            set2.setCircleColor(Color.WHITE);
            set2.setLineWidth(0.5f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(ColorTemplate.getHoloBlue());
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    try {
                        return hashMapTemperature.get(value).intValue() + "°";
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
            LineData data = new LineData(set1, set2);
            data.setValueTextColor(Color.WHITE);
            // The text size is given in dp and converted to pixels for the chart.
            data.setValueTextSize(UtilsLib.convertDPtoPixel(context, 6));
            chartHour.setData(data);
        }
    }

    private View inflateView(Context context, int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout's root `layout_*` attributes are not
        // applied.
        return inflater.inflate(layoutResId, null);
    }

    private int measureWidth(View view) {
        // `measure(0, 0)` passes `UNSPECIFIED` specs, so the width is the view's preferred width,
        // not its on-screen width.
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

}
