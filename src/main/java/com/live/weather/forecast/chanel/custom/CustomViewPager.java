/*
 * A single flag, fed by setClickable, gates both of ViewPager's touch entry points, so making the
 * pager unclickable also freezes paging.
 */
package com.live.weather.forecast.chanel.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping is turned off while it is not clickable: MainActivity makes it
 * unclickable while a drawer is open and clickable again when the drawer closes.
 */
public class CustomViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The flag changes only through this setter.
        swipeEnabled = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the superclass is not called at all while the pager is
        // disabled. The pager then neither takes over a child's drag nor starts a page drag, and
        // children still get their touches.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also refuses the rest of the gesture, so a drag begun while
        // disabled never moves the pages.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
