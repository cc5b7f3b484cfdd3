/*
 * Draws the dots itself: setViewPager hooks the view into the pager's page events and the
 * adapter's data changes, onMeasure sizes the row from dot count and radius, and onDraw fills the
 * current page's dot. Size and drawing read the adapter on every pass, so adding an address needs
 * only notifyDataSetChanged. Nothing shows until setRadius is called, as the radius starts at 0.
 */
package com.live.weather.forecast.chanel.weather;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter2;

/**
 * One dot per page of a ViewPager, the current one filled. It listens to the pager and hands each
 * event on to the listener set with setOnPageChangeListener. On a WeatherPagerAdapter2 the two
 * wrap-around pages are not counted: there is one dot per address.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener listener;
    // Set by setRadius, which both screens call.
    private float radius;
    /*A change in the number of pages resizes the row of dots*/
    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.WHITE);
        // Other pages' dots are white with alpha 0x66, so they look dimmer than the filled one.
        pagePaint.setColor(0x66FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from an earlier pager keeps its page changes from reaching this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The pager must not be null; it is used here unchecked.
        viewPager.addOnPageChangeListener(this);
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pagesObserver);
        }
        // Only the adapter the pager has now is observed, so setViewPager must follow setAdapter;
        // an adapter set later is still counted, but its changes no longer trigger a re-layout.
        observedAdapter = pager.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(pagesObserver);
        }
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    private int getDotCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof WeatherPagerAdapter2) {
            return ((WeatherPagerAdapter2) adapter).getAddressCount();
        }
        // With no pager or no adapter there are no dots.
        return adapter == null ? 0 : adapter.getCount();
    }

    private int getCurrentDot() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof WeatherPagerAdapter2) {
            // Maps the pager position, which may be a wrap-around page, to its address's dot.
            return ((WeatherPagerAdapter2) adapter).toAddressIndex(viewPager.getCurrentItem());
        }
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // Width is count dots of 2r plus count-1 gaps of r, plus padding and one pixel against
        // rounding down. Example: 3 dots, radius 10, no padding: 60 + 20 + 1 = 81 px wide, 21 px
        // tall.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            // Returning here also keeps getCurrentDot from reading a null pager, since the count
            // is 0 whenever there is none.
            return;
        }
        // Dots are 2 radii wide with one radius between them, centred in the view.
        float step = 3 * radius;
        // Example: width 81, 3 dots, radius 10: step 30, the row spans 80, so the first centre is
        // 0.5 + 10 = 10.5, then 40.5 and 70.5.
        float x = (getWidth() - (count * step - radius)) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = getCurrentDot();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling is only forwarded; the filled dot moves when a page is selected, not while it
        // is dragged.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
