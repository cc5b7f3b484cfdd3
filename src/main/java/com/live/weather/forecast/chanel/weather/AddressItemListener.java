/*
 * A single callback through which list adapters report taps and long presses on their items to the
 * screen.
 */
package com.live.weather.forecast.chanel.weather;

import android.view.View;

/**
 * Tap on an item of a list of places or days; position is the item's index in its adapter.
 */
public interface AddressItemListener {
    void onItemClick(View view, int position, boolean isLongClick);
}
