/*
 * Pages WeatherHomeFragment instances, one per address. With two or more addresses it adds a copy
 * page at each end so swiping can wrap around. toAddressIndex maps a page to its address, and
 * getItem creates each page's fragment once and caches it in a SparseArray keyed by page.
 * updateFragmentAt and refreshPage push an address into a fragment that is already cached. A null
 * address list is treated as empty.
 */
package com.live.weather.forecast.chanel.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.live.weather.forecast.chanel.fragments.WeatherHomeFragment;
import com.live.weather.forecast.chanel.models.location.Address;

import java.util.ArrayList;

public class WeatherPagerAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<Address> addresses = new ArrayList<>();
    private boolean looping = true;
    /**
     * Keyed by page index; a null value means the fragment for that page has not been created yet.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();

    @Override
    public Parcelable saveState() {
        return null;
    }

    public WeatherPagerAdapter2(FragmentManager fm, ArrayList<Address> listAddresses) {
        super(fm);
        this.addresses = listAddresses;
        if (this.addresses == null) {
            this.addresses = new ArrayList<>();
        }
        resetFragments();
    }

    private void resetFragments() {
        this.fragments.clear();
        int pageCount = this.addresses.size();
        // With more than one address, an extra page at each end lets the pager wrap around.
        if (pageCount > 1) {
            pageCount += 2;
        }
        for (int i = 0; i < pageCount; i++) {
            this.fragments.put(i, null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        int addressIndex = toAddressIndex(position);
        if (this.fragments.get(position) == null) {
            // The second argument is false only for page 1, the first real address page.
            this.fragments.put(position, WeatherHomeFragment.newInstance(this.addresses.get(addressIndex), position != 1, addressIndex));
        }
        return this.fragments.get(position);
    }

    /**
     * With three addresses, pages 0 to 4 map to addresses 2, 0, 1, 2, 0: page 0 copies the last
     * address and page 4 copies the first. With one address there is only page 0, which maps to
     * size - 1 = 0.
     */
    public int toAddressIndex(int position) {
        int size = this.addresses.size();
        if (position == 0) {
            return size - 1;
        }
        if (position == size + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        int pageCount = this.addresses.size();
        return pageCount > 1 ? pageCount + 2 : pageCount;
    }

    /**
     * Does nothing if the page's fragment has not been created yet. Address index 0 is passed with
     * isCurrentLocation true, and both page 1 and the last page map to it.
     */
    public void updateFragmentAt(int position) {
        boolean isCurrentLocation = false;
        int size = this.addresses.size();
        int indexAddreess = 0;
        if (position == 0) {
            indexAddreess = size - 1;
        } else if (position == size + 1) {
            indexAddreess = 0;
        } else {
            indexAddreess = position - 1;
        }
        if (this.fragments.get(position) != null) {
            WeatherHomeFragment fragment = (WeatherHomeFragment) this.fragments.get(position);
            ArrayList<Address> arrayList = this.addresses;
            if (indexAddreess == 0) {
                isCurrentLocation = true;
            }
            fragment.updateAddress(arrayList.get(indexAddreess), isCurrentLocation);
        }
    }

    /**
     * Uses the same mapping, but only real pages 1 to size are updated; the copy pages at each end
     * are skipped, and with a single address page 0 counts as a copy page. After updateAddress,
     * applyAdLayout is called on the fragment.
     */
    public void refreshPage(int position) {
        boolean isAddressPosition = false;
        int size = this.addresses.size();
        boolean isCurrentLocation = false;
        int indexAddreess = 0;
        if (position == 0) {
            indexAddreess = size - 1;
        } else if (position == size + 1) {
            indexAddreess = 0;
        } else {
            indexAddreess = position - 1;
            isAddressPosition = true;
        }
        if (this.fragments.get(position) != null && isAddressPosition) {
            WeatherHomeFragment fragment = (WeatherHomeFragment) this.fragments.get(position);
            ArrayList<Address> arrayList = this.addresses;
            if (indexAddreess == 0) {
                isCurrentLocation = true;
            }
            fragment.updateAddress(arrayList.get(indexAddreess), isCurrentLocation);
            fragment.applyAdLayout();
        }
    }

    public int getAddressCount() {
        return this.addresses == null ? 0 : this.addresses.size();
    }
}
