package com.live.weather.forecast.chanel.weather.customview;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.live.weather.forecast.chanel.adapter.WeatherPagerAdapter2;
import com.live.weather.forecast.chanel.custom.CustomViewPager;
import com.live.weather.forecast.chanel.models.location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PageScrollListenerTest {

    @Test
    public void settlingOnATwinPageJumpsToTheRealPage() {
        // 3 places give 5 pages: 0 repeats place 3, 4 repeats place 1.
        ArrayList<Address> addresses = new ArrayList<>();
        addresses.add(new Address("A", false));
        addresses.add(new Address("B", false));
        addresses.add(new Address("Ad", true));
        ViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        WeatherPagerAdapter2 adapter = new WeatherPagerAdapter2(null, addresses);
        pager.setAdapter(adapter);
        PageScrollListener listener = new PageScrollListener(pager, adapter, addresses);

        pager.setCurrentItem(0, false);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(4, false);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2, false);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(2, pager.getCurrentItem());
    }
}
