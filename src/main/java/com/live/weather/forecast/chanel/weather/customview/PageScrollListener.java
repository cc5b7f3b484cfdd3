/*
 * Keeps a reference to the caller's address list, not a copy, so the place count is read fresh
 * each time the scroll goes idle. onPageSelected refreshes every page that becomes current,
 * including the real page reached by a wrap jump.
 */
package com.live.weather.forecast.chanel.weather.customview;

import android.support.v4.view.ViewPager;

import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter2;
import com.live.weather.forecast.chanel.models.location.Address;

import java.util.ArrayList;

/**
 * Page changes of the looping location pager. With n places (n > 1) the adapter has n + 2 pages:
 * page 0 repeats the last place and page n + 1 the first. Once a swipe settles on one of these
 * twins, the pager jumps without animation to the real page, so the user can swipe round and
 * round. A selected place page is refreshed, which also puts its name in the title.
 */
public class PageScrollListener implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final WeatherPagerAdapter2 adapter;
    private final ArrayList<Address> addresses;

    public PageScrollListener(ViewPager pager, WeatherPagerAdapter2 adapter, ArrayList<Address> addresses) {
        this.pager = pager;
        this.adapter = adapter;
        this.addresses = addresses;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        adapter.refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int size = addresses.size();
        // Checking only in the idle state lets the swipe finish on the twin first. With fewer than
        // two places, no jump is made.
        if (state != ViewPager.SCROLL_STATE_IDLE || size < 2) {
            return;
        }
        int position = pager.getCurrentItem();
        // Example with two places: idle on item 0 (the last place's twin) jumps to item 2, and
        // idle on item 3 jumps to item 1. Each jump to a new item fires onPageSelected again.
        if (position == 0) {
            pager.setCurrentItem(size, false);
        } else if (position == size + 1) {
            pager.setCurrentItem(1, false);
        }
    }
}
