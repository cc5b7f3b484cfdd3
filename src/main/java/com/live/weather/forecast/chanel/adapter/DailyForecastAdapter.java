/*
 * Binds one row per DataDay with its formatted date, summary icon and precipitation chance, and no
 * temperatures. Rows are inflated from item_daily. Each row's container forwards clicks to the
 * AddressItemListener, when one is set, with the bound position and false.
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

import com.live.weather.forecast.chanel.models.weather.DataDay;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

public class DailyForecastAdapter extends RecyclerView.Adapter<DailyForecastAdapter.DailyViewHolder> {
    private AddressItemListener clickListener;
    private Context context;
    private ArrayList<DataDay> days;
    /**
     * Passed unchanged to WeatherUtils.formatDate for every row.
     */
    private String dateFormat;

    public class DailyViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public ImageView iconView;
        public RelativeLayout itemContainer;
        public LinearLayout rainChanceLayout;
        public TextView rainChanceText;
        public ImageView rainChanceIcon;

        public DailyViewHolder(View itemView) {
            super(itemView);
            this.dayText = (TextView) itemView.findViewById(R.id.tv_day_of_week);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_summary);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_day_of_week);
            this.rainChanceText = (TextView) itemView.findViewById(R.id.tvRainChanceValue);
            this.rainChanceIcon = (ImageView) itemView.findViewById(R.id.ivIconRainChance);
            this.rainChanceLayout = (LinearLayout) itemView.findViewById(R.id.llRainChance);
        }
    }

    public DailyForecastAdapter(Context context, ArrayList<DataDay> days, String dateFormat, AddressItemListener clickListener) {
        this.context = context;
        this.days = days;
        this.dateFormat = dateFormat;
        this.clickListener = clickListener;
    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyViewHolder holder, final int position) {
        DataDay day = this.days.get(position);
        // The time is multiplied by 1000L, so the product is a long before formatting.
        holder.dayText.setText(WeatherUtils.formatDate(day.getTime() * 1000L, this.dateFormat, ""));
        holder.iconView.setImageResource(WeatherUtils.getIconResId(day.getIcon()));
        // If anything in this block throws, the precipitation row is hidden instead of left
        // half-filled. On success it is made visible again, which a recycled row hidden by an
        // earlier bind needs.
        try {
            // For example, a probability of 0.3 shows "30%".
            holder.rainChanceText.setText(Math.round(day.getPrecipProbability() * 100.0d) + "%");
            // Matches "snow" ignoring case; a null type or any other value shows the rain icon.
            if (day.getPrecipType() == null || !day.getPrecipType().toLowerCase().equals("snow")) {
                holder.rainChanceIcon.setImageResource(R.drawable.ic_rain_probability);
            } else {
                holder.rainChanceIcon.setImageResource(R.drawable.ic_snow_probability);
            }
            holder.rainChanceLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.rainChanceLayout.setVisibility(View.GONE);
        }
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click does nothing. The position is the value captured
                // when this row was bound.
                if (DailyForecastAdapter.this.clickListener != null) {
                    DailyForecastAdapter.this.clickListener.onItemClick(v, position, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }
}
