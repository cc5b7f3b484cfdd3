/*
 * Subclasses put their click work in onSafeClick. Because onClick is final, every click passes the
 * time check, and only accepted clicks reach the subclass.
 */
package com.live.weather.forecast.chanel.weather;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a repeat click coming within MIN_CLICK_INTERVAL ms of the last
 * accepted one, so a double tap opens a screen only once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting one interval below zero lets the first click pass: elapsedRealtime is at least 0,
     * so now minus this value is at least 1000.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click accepted at 5000 ms, a click at 5600 is dropped and leaves
        // lastClickTime unchanged, so a click at 6000 passes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
