/*
 * Binds one chart row per DataDay, showing its date, icon, precipitation chance, min and max
 * temperature, and a bar placed vertically by padding. The constructor scans all days once for the
 * lowest rounded Celsius minimum and the highest rounded Celsius maximum. During each bind,
 * applyChartPadding places that day's bar against this shared range. The display unit comes from a
 * stored preference read once at construction, while the bar geometry always uses the
 * Celsius-converted values. Row clicks go to the AddressItemListener with the row position.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

public class DailyChartAdapter extends RecyclerView.Adapter<DailyChartAdapter.DailyChartViewHolder> {
    private AddressItemListener clickListener;
    private Context context;
    private ArrayList<DataDay> days;
    /**
     * Read once in the constructor. It is true only when the stored string parses as "true",
     * ignoring case, so a missing or different value shows Celsius.
     */
    boolean fahrenheit;
    private String dateFormat;
    /**
     * Rounded Celsius extremes across all days, shared by every row's padding calculation.
     */
    private int maxTemp = 0;
    private int minTemp = 0;
    /**
     * Difference between maxTemp and minTemp, kept at least 1 because applyChartPadding divides by
     * it.
     */
    private int tempRange = 1;
    /**
     * Overwritten on every bind with the symbol for the unit being shown.
     */
    private String tempUnitSymbol = "";

    public class DailyChartViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public ImageView iconView;
        public RelativeLayout itemContainer;
        public TextView maxTempText;
        public TextView minTempText;
        public LinearLayout rainChanceLayout;
        public TextView rainChanceText;
        public ImageView rainChanceIcon;
        public LinearLayout chartWrapper;
        public ImageView chartIcon;
        public View rightLine;

        public DailyChartViewHolder(View itemView) {
            super(itemView);
            this.dayText = (TextView) itemView.findViewById(R.id.tv_day_of_week);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_summary);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_day_of_week);
            this.rainChanceText = (TextView) itemView.findViewById(R.id.tvRainChanceValue);
            this.rainChanceIcon = (ImageView) itemView.findViewById(R.id.ivIconRainChance);
            this.maxTempText = (TextView) itemView.findViewById(R.id.tv_temp_max);
            this.minTempText = (TextView) itemView.findViewById(R.id.tv_temp_min);
            this.rainChanceLayout = (LinearLayout) itemView.findViewById(R.id.llRainChance);
            this.chartWrapper = (LinearLayout) itemView.findViewById(R.id.layout_chart_wrapper);
            this.chartIcon = (ImageView) itemView.findViewById(R.id.iv_chart_item_daily);
            this.rightLine = itemView.findViewById(R.id.right_line);
        }
    }

    public DailyChartAdapter(Context context, ArrayList<DataDay> days, String dateFormat, AddressItemListener clickListener) {
        this.context = context;
        this.days = days;
        this.dateFormat = dateFormat;
        this.clickListener = clickListener;
        this.fahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", context));
        // Both scans call days.get(0), so an empty list makes construction throw
        // IndexOutOfBoundsException.
        this.minTemp = findMinTemp(days);
        this.maxTemp = findMaxTemp(days);
        this.tempRange = this.maxTemp - this.minTemp;
        // When every day rounds to the same temperature, for example both extremes 20, the range
        // is 0 and would divide by zero in applyChartPadding, so it becomes 1.
        if (this.tempRange == 0) {
            this.tempRange = 1;
        }
    }

    @Override
    public DailyChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyChartViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_daily_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyChartViewHolder holder, final int position) {
        DataDay day = this.days.get(position);
        // getTime is multiplied by 1000L, so the product is a long before it reaches formatDate.
        holder.dayText.setText(WeatherUtils.formatDate(day.getTime() * 1000L, this.dateFormat, ""));
        holder.iconView.setImageResource(WeatherUtils.getIconResId(day.getIcon()));
        // Holders are recycled, so the divider is set both ways: hidden on the last row and shown
        // on every other.
        if (position == this.days.size() - 1) {
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
        }
        // Any exception in this block hides the whole precipitation row rather than leaving it
        // partly filled.
        try {
            // A probability of 0.456 becomes Math.round(45.6) = 46, shown as "46%".
            holder.rainChanceText.setText(Math.round(day.getPrecipProbability() * 100.0d) + "%");
            // Snow is matched ignoring case; a null type or any other value gets the rain icon.
            if (day.getPrecipType() == null || !day.getPrecipType().toLowerCase().equals("snow")) {
                holder.rainChanceIcon.setImageResource(R.drawable.ic_rain_probability);
            } else {
                holder.rainChanceIcon.setImageResource(R.drawable.ic_snow_probability);
            }
            holder.rainChanceLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.rainChanceLayout.setVisibility(View.GONE);
        }
        // Fahrenheit shows the stored values rounded as they are; otherwise they pass through
        // fahrenheitToCelsius first.
        if (this.fahrenheit) {
            this.tempUnitSymbol = "" + this.context.getString(R.string.F);
            holder.minTempText.setText(Math.round(day.getTemperatureMin()) + this.tempUnitSymbol);
            holder.maxTempText.setText(Math.round(day.getTemperatureMax()) + this.tempUnitSymbol);
        } else {
            this.tempUnitSymbol = "" + this.context.getString(R.string.C);
            holder.minTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin())) + this.tempUnitSymbol);
            holder.maxTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())) + this.tempUnitSymbol);
        }
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DailyChartAdapter.this.clickListener != null) {
                    // Reports the position captured when this row was bound.
                    DailyChartAdapter.this.clickListener.onItemClick(v, position, false);
                }
            }
        });
        // Runs on every bind so a recycled wrapper gets this day's padding instead of an earlier
        // day's.
        applyChartPadding(holder.chartWrapper, day);
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    /**
     * Returns the smallest rounded Celsius minimum. The <= test only replaces the pivot with an
     * equal or lower value, so ties leave the result unchanged.
     */
    private int findMinTemp(ArrayList<DataDay> days) {
        int pivot = (int) Math.round(WeatherUtils.fahrenheitToCelsius(days.get(0).getTemperatureMin()));
        for (DataDay data : days) {
            if (((int) Math.round(WeatherUtils.fahrenheitToCelsius(data.getTemperatureMin()))) <= pivot) {
                pivot = (int) Math.round(WeatherUtils.fahrenheitToCelsius(data.getTemperatureMin()));
            }
        }
        return pivot;
    }

    /**
     * Returns the largest rounded Celsius maximum, using the same scan with >=.
     */
    private int findMaxTemp(ArrayList<DataDay> days) {
        int pivot = (int) Math.round(WeatherUtils.fahrenheitToCelsius(days.get(0).getTemperatureMax()));
        for (DataDay data : days) {
            if (((int) Math.round(WeatherUtils.fahrenheitToCelsius(data.getTemperatureMax()))) >= pivot) {
                pivot = (int) Math.round(WeatherUtils.fahrenheitToCelsius(data.getTemperatureMax()));
            }
        }
        return pivot;
    }

    // Positions the day's bar inside the chart by padding it in proportion to its min/max temperature.
    private void applyChartPadding(LinearLayout wrapper, DataDay data) {
        // A recycled holder keeps its earlier padding, which would add to the measured height.
        wrapper.setPadding(0, 0, 0, 0);
        double h = (double) measureHeight(wrapper);
        Double.isNaN(h);
        double range = (double) this.tempRange;
        Double.isNaN(range);
        // c is pixels per degree. For example, a measured height of 200 with minTemp 10 and
        // maxTemp 30 gives range 20 and c = (int)(1.5 * 200 / 20) = 15.
        int c = (int) ((1.5d * h) / range);
        // The bottom gap grows with how far the day's minimum sits above the lowest minimum: a
        // minimum of 14 gives (14 - 10) * 15 = 60.
        int paddingBottom = ((int) (Math.round(WeatherUtils.fahrenheitToCelsius(data.getTemperatureMin())) - ((long) this.minTemp))) * c;
        // The top gap counts each degree below the highest maximum twice: a maximum of 25 gives 15
        // * (30 - 25) * 2 = 150.
        int paddingTop = c * (((int) (((long) this.maxTemp) - Math.round(WeatherUtils.fahrenheitToCelsius(data.getTemperatureMax())))) * 2);
        // Both gaps are clamped at zero. For the days scanned at construction neither can go
        // negative, since the extremes come from the same rounded values.
        if (paddingTop < 0) {
            paddingTop = 0;
        }
        int paddingTop2 = paddingTop;
        if (paddingBottom < 0) {
            paddingBottom = 0;
        }
        wrapper.setPadding(0, paddingTop2, 0, paddingBottom);
    }

    private int measureHeight(View view) {
        // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the view reports the height its
        // content asks for, not one bounded by its parent.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }
}
