/*
 * Single-method callback whose longClick flag tells a long press from a plain tap on the same
 * view.
 */
package com.live.weather.forecast.chanel.weather;

import android.view.View;

/**
 * Tap on a forecast card (an hour or a day); the handler tells the card by the view's id.
 */
public interface ForecastItemClickListener {
    void onItemAction(View view, boolean longClick);
}
