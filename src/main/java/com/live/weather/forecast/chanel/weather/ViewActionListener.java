/*
 * Callbacks from the lock-screen pages up to their host; neither takes arguments or returns a
 * value.
 */
package com.live.weather.forecast.chanel.weather;

/**
 * Actions the lock-screen pages ask of the screen that holds them.
 */
public interface ViewActionListener {
    void requestDisallowIntercept();

    void closeLockScreen();
}
