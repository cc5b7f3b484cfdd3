/*
 * Renders daily bar chart items in a RecyclerView, one inflated row per item showing min and max
 * labels and a bar whose height scales with the item's progress. onCreateViewHolder hands off to
 * createHolder, and onBindViewHolder hands off to bindHolder, which formats both labels and then
 * calls setBarHeight. The constructor stores the caller's list itself, so changes made to that
 * list later show up in getItemCount and binding.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.models.BarChartItem;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.forecast.chanel.local.R;

import java.util.List;

public class ChartAdapter extends RecyclerView.Adapter {
	private List<BarChartItem> items;
	private Context context;
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast assumes every holder came from createHolder; any other holder type would throw
		// ClassCastException.
		bindHolder((ChartViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public ChartAdapter(Context context, List<BarChartItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Looks up the three row views once per inflated row, so rebinding a recycled row needs no
	 * further findViewById calls.
	 */
	public class ChartViewHolder extends RecyclerView.ViewHolder {
		public TextView maxView;
		public TextView minView;
		public ImageView barView;
		public ChartViewHolder(View itemView) {
			super(itemView);
			maxView = (TextView) itemView.findViewById(R.id.tv_temp_max);
			minView = (TextView) itemView.findViewById(R.id.tv_temp_min);
			barView = (ImageView) itemView.findViewById(R.id.iv_chart_item_daily);
		}
	}

	public ChartViewHolder createHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false lets the row's XML layout params resolve against
		// the parent while leaving the attaching to RecyclerView.
		return new ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chart_daily, parent, false));
	}

	public void bindHolder(ChartViewHolder holder, int position) {
		// Each label starts with a space that trim() strips at the end. On API 21 and later a
		// modifier letter small o (U+1D52) is appended, so a min of 12 shows "12ᵒ" there and plain
		// "12" on older versions.
		StringBuilder minStrBuilder = new StringBuilder();
		StringBuilder maxStrBuilder = new StringBuilder();
		minStrBuilder.append(" ");
		minStrBuilder.append(items.get(position).min);
		maxStrBuilder.append(" ");
		maxStrBuilder.append(items.get(position).max);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			minStrBuilder.append("\u1d52");
			maxStrBuilder.append("\u1d52");
		}
		holder.minView.setText(minStrBuilder.toString().trim());
		holder.maxView.setText(maxStrBuilder.toString().trim());
		setBarHeight(holder.barView, items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Any exception is logged and the bar keeps its current height. One example is the cast
	 * failing when the parent is not a LinearLayout. The height is assigned only after the whole
	 * expression has been evaluated.
	 */
	private void setBarHeight(View barView, BarChartItem item) {
		try {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
			// Multiplication happens before division. At density 2 the track is 330 px; with
			// progressMax 12 and progress 7 the bar is 330 * 7 / 12 = 192 px.
			layoutParams.height = UtilsLib.convertDPtoPixel(context, 165) * item.progress / item.progressMax;
			// Setting the params back makes the view request a new layout; changing the height
			// field alone does not trigger a relayout.
			barView.setLayoutParams(layoutParams);
		} catch (Exception exception) {
			DebugLog.loge(exception);
		}
	}
}
