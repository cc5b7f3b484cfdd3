/*
 * Single-method callback that passes the touched view and the raw action code, but not the touch
 * position.
 */
package com.live.weather.forecast.chanel.weather;

import android.view.View;

/**
 * Touch on a forecast card; action is the MotionEvent action.
 */
public interface ForecastItemTouchListener {
    void onForecastTouch(View view, int action);
}
