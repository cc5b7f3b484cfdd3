/*
 * Lists saved addresses in two modes. In normal mode each row shows a delete icon and a tap goes
 * to the AddressItemListener. In selection mode a tap toggles the row's formatted address in
 * selectedAddresses. Deletion always goes through a confirmation dialog. In selection mode it
 * removes every selected address from storage through Preference; otherwise it removes the single
 * row from both the list and storage. After either kind of deletion the OnDataChangedListener is
 * called so the owner can reload.
 */
package com.live.weather.forecast.chanel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.weather.forecast.chanel.local.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    private AddressItemListener clickListener;
    private Context context;
    /**
     * Set by the constructor and later changed through setSelectionMode.
     */
    private boolean selectionMode = false;
    private OnDataChangedListener dataChangedListener;
    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Holds formatted address strings, not positions, so two addresses with the same text are
     * selected and deleted together.
     */
    private List<String> selectedAddresses = new ArrayList<>();

    public List<String> getSelectedAddresses() {
        // Returns the live list, so callers see later toggles and clears.
        return this.selectedAddresses;
    }

    public void setSelectedAddresses(List<String> selectedAddresses) {
        // Replaces the list reference, so later toggles and clears act on the caller's list.
        this.selectedAddresses = selectedAddresses;
    }

    /**
     * Entering or leaving selection mode always starts with nothing selected, and every row is
     * rebound to update its icon and state.
     */
    public void setSelectionMode(boolean activate) {
        this.selectionMode = activate;
        this.selectedAddresses.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionEmpty() {
        return this.selectedAddresses.isEmpty();
    }

    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView addressText;
        private ImageView deleteIcon;
        private LinearLayout rootLayout;

        public LocationViewHolder(View view) {
            super(view);
            this.addressText = (TextView) view.findViewById(R.id.tvInfoLocation);
            this.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.ll_my_location);
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public LocationAdapter(Context context, ArrayList<Address> addresses, boolean selectionMode, AddressItemListener clickListener, OnDataChangedListener dataChangedListener) {
        this.context = context;
        this.addresses = addresses;
        this.selectionMode = selectionMode;
        this.clickListener = clickListener;
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LocationViewHolder holder, final int position) {
        holder.rootLayout.setBackgroundColor(Color.parseColor(""));
        // The delete icon is hidden in selection mode and shown otherwise, set both ways because
        // rows are recycled.
        if (this.selectionMode) {
            holder.deleteIcon.setVisibility(View.GONE);
            if (this.selectedAddresses.contains(this.addresses.get(position).getFormatted_address())) {
                holder.rootLayout.setBackgroundColor(Color.parseColor(""));
            }
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        holder.addressText.setText(this.addresses.get(position).getFormatted_address());
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationAdapter.this.confirmDelete(position);
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In normal mode the listener is called without a null check, so a null
                // AddressItemListener throws here.
                if (LocationAdapter.this.selectionMode) {
                    LocationAdapter.this.toggleSelection(LocationAdapter.this.addresses.get(position).getFormatted_address());
                } else {
                    LocationAdapter.this.clickListener.onItemClick(v, position, false);
                }
            }
        });
    }

    /**
     * Adds the address if absent and removes it if present, then rebinds every row so the display
     * follows the selection.
     */
    private void toggleSelection(String address) {
        if (this.selectedAddresses.contains(address)) {
            this.selectedAddresses.remove(address);
        } else {
            this.selectedAddresses.add(address);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the positive button deletes; Cancel just dismisses the dialog. In selection mode the
     * position argument is not used.
     */
    public void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.dialog_delete_address);
        builder.setMessage(R.string.dialog_msg_delete_address);
        builder.setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (LocationAdapter.this.selectionMode) {
                    LocationAdapter.this.deleteSelected();
                } else {
                    LocationAdapter.this.removeAddress(position);
                }
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Removes each selected address from storage by its formatted text, then clears the selection.
     * The in-memory list and rows are left for the owner to refresh when onDataChanged is called,
     * so dataChangedListener must be non-null.
     */
    private void deleteSelected() {
        for (int i = 0; i < this.selectedAddresses.size(); i++) {
            Preference.removeAddressInDB(this.context, this.selectedAddresses.get(i));
        }
        this.selectedAddresses.clear();
        this.dataChangedListener.onDataChanged();
    }

    private void removeAddress(int position) {
        this.addresses.remove(position);
        Preference.removeDataBase(this.context, position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their click listeners capture their new,
        // shifted positions.
        notifyItemRangeChanged(position, this.addresses.size());
        this.dataChangedListener.onDataChanged();
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }
}
