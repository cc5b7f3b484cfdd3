/*
 * Only passes its constructor arguments on to CirclePageIndicator, so the lock screen's dots are
 * drawn exactly as that indicator draws them.
 */
package com.live.weather.forecast.chanel.weather;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page dots of the lock-screen pager: one dot per page.
 */
public class CirclePageIndicatorLockScreen extends CirclePageIndicator {

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
