/*
 * Supplies search-result addresses to a list-style view, each row showing one formatted address.
 * Row views are reused through a holder kept in the view's tag. A tap on a row goes to the
 * AddressItemListener with that row's position.
 */
package com.live.weather.forecast.chanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;

public class SearchLocationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Address> addresses;
    private AddressItemListener clickListener;

    public SearchLocationAdapter(Context context, ArrayList<Address> addresses, AddressItemListener clickListener) {
        this.context = context;
        this.addresses = addresses;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return this.addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever the list changes.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchItemHolder holder;
        View v = convertView;
        // A new view is inflated only when there is none to reuse; a reused view already carries
        // its holder in its tag.
        if (v == null) {
            holder = new SearchItemHolder();
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The view is
            // inflated with no parent, so no parent layout params are applied.
            v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_search_location, null);
            holder.addressText = (TextView) v.findViewById(R.id.tv_info_location_search);
            holder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_item_search);
            v.setTag(holder);
        } else {
            holder = (SearchItemHolder) v.getTag();
        }
        holder.addressText.setText(this.addresses.get(position).getFormatted_address());
        // The listener is replaced on every call so it reports this position rather than the one a
        // reused view showed before. There is no null check, so the listener must be non-null.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchLocationAdapter.this.clickListener.onItemClick(v, position, false);
            }
        });
        return v;
    }

    public class SearchItemHolder {
        TextView addressText;
        LinearLayout itemLayout;
    }
}
