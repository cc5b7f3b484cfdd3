/*
 * Single-method callback that gives the listener the new on or off state and the changing screen's
 * tag in one call.
 */
package com.live.weather.forecast.chanel.weather;

/**
 * Told when the lock-screen weather is turned on or off; tag names the screen that changed it.
 */
public interface LockStateListener {
    void onLockScreenChanged(boolean isLock, String tag);
}
