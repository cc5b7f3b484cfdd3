/*
 * Stores the user's saved addresses as one JSON array through PreferenceHelper. Every change reads
 * the whole list, edits it and writes it back. The current location is kept separately and never
 * appears here.
 */
package com.live.weather.forecast.chanel.database;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.models.location.Address;

import java.util.ArrayList;

/**
 * The list of addresses the user saved, in the order they were added.
 */
public class Preference {
    private static final String KEY_ADDRESS_LIST = "KEY_ADDRESS_LIST";

    /**
     * Returns the saved addresses, or null when none were ever saved.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Address> getAddressList(Context context) {
        // Also returns null when the stored JSON does not parse.
        return (ArrayList<Address>) PreferenceHelper.getObjectSPR(KEY_ADDRESS_LIST,
                new TypeToken<ArrayList<Address>>() {
                }.getType(), context);
    }

    public static void addDataBase(Context context, Address address) {
        ArrayList<Address> addresses = getAddressList(context);
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        // The address is appended with no duplicate check, so adding the same address twice stores
        // it twice.
        addresses.add(address);
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }

    /**
     * Removes every saved address with this formatted address.
     */
    public static void removeAddressInDB(Context context, String formattedAddress) {
        ArrayList<Address> addresses = getAddressList(context);
        if (addresses == null) {
            return;
        }
        // The loop runs backwards so removals do not skip elements. The match is exact and
        // case-sensitive, and a null formattedAddress matches nothing.
        for (int i = addresses.size() - 1; i >= 0; i--) {
            String name = addresses.get(i).getFormatted_address();
            if (name != null && name.equals(formattedAddress)) {
                addresses.remove(i);
            }
        }
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }

    /**
     * position indexes this saved list only. ApplicationModules.getAddressList puts the current
     * location first while it is on, so in that list the same address sits one place higher.
     */
    public static void removeDataBase(Context context, int position) {
        ArrayList<Address> addresses = getAddressList(context);
        if (addresses == null) {
            return;
        }
        // With an int argument this is remove by index. An out-of-range position throws
        // IndexOutOfBoundsException, and nothing is saved.
        addresses.remove(position);
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }
}
