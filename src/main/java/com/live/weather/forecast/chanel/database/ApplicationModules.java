/*
 * Keeps all local data through PreferenceHelper as JSON under prefixed keys. Weather is keyed by
 * the "lat,lng" text that getCurrentKey also builds, and hourly weather is keyed by its request
 * URL. Saved searches and famous cities feed searchLocal, which answers on the main thread.
 * Address helpers are static, while the weather and search methods are reached through
 * getInstants().
 */
package com.live.weather.forecast.chanel.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.models.FamousCity;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Geometry;
import com.live.weather.forecast.chanel.models.location.Location;
import com.live.weather.forecast.chanel.models.search.SearchAddress;
import com.live.weather.forecast.chanel.models.search.SearchAddressEntity;
import com.live.weather.forecast.chanel.models.weather.WeatherEntity;
import com.live.weather.forecast.chanel.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data: the address list with the current location, the weather kept per place,
 * the hourly weather kept per day, the searched places and the famous cities.
 */
public class ApplicationModules {
    // The current location's weather must be fetched again (its place changed).
    public static final int IS_NEED_UPDATE_CURRENT = 3;
    public static final String KEY_FAMOUS_CITIES = "KEY_FAMOUS_CITIES";
    private static final String KEY_SEARCH_ADDRESS = "KEY_SEARCH_ADDRESS";
    /**
     * Followed by the "lat,lng" text of a place.
     */
    private static final String KEY_WEATHER = "KEY_WEATHER_";
    /**
     * Followed by a request URL. clearOldDataOfHourlyWeather needs that URL to end with a comma
     * and a time in seconds.
     */
    private static final String KEY_HOURLY_WEATHER = "KEY_HOURLY_WEATHER_";
    private static ApplicationModules instance;

    public interface SearchLocalListener {
        void onSuccess(String searchedText, List<Address> results);
    }

    /**
     * The method is synchronized so that racing first calls still create one instance.
     * saveAddressSearched locks on that instance.
     */
    public static synchronized ApplicationModules getInstants() {
        if (instance == null) {
            instance = new ApplicationModules();
        }
        return instance;
    }

    /**
     * The addresses shown as pages: the current location first while it is on (without
     * coordinates until one is found), then the saved ones.
     */
    public static List<Address> getAddressList(Context context) {
        List<Address> addresses = new ArrayList<>();
        // The flag defaults to false, so there is no current-location entry unless it has been
        // turned on.
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            Address current = getCurrentAddress(context);
            if (current == null) {
                // The placeholder has no geometry, so the page can exist before a location fix,
                // and getCurrentKey returns null for it.
                current = new Address();
            }
            // The flag is set only on the freshly parsed copy and is never saved back.
            current.isCurrentAddress = true;
            addresses.add(current);
        }
        List<Address> saved = Preference.getAddressList(context);
        if (saved != null) {
            addresses.addAll(saved);
        }
        return addresses;
    }

    public static Address getCurrentAddress(Context context) {
        return (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, context);
    }

    /**
     * The weather kept for a place, keyed "lat,lng"; null when none is kept.
     */
    public WeatherEntity getWeatherData(Context context, String latLng) {
        return (WeatherEntity) PreferenceHelper.getObjectSPR(KEY_WEATHER + latLng, WeatherEntity.class, context);
    }

    /**
     * Keeps the weather for a place. Keeping the current location's weather clears its
     * update-needed mark.
     */
    public void saveWeatherData(Context context, String latLng, WeatherEntity weatherEntity) {
        PreferenceHelper.saveObjectSPR(weatherEntity, KEY_WEATHER + latLng, context);
        // This compares the exact text, so latLng must be built like getCurrentKey, e.g. 21.0285
        // and 105.8542 give "21.0285,105.8542". When the current key is null the comparison is
        // false, and a null latLng throws.
        if (latLng.equals(getCurrentKey(context))) {
            // Storing 0 clears a mark such as IS_NEED_UPDATE_CURRENT.
            PreferenceHelper.saveKeyWeatherDataCurAllChange(context, 0);
        }
    }

    /**
     * The "lat,lng" key of the current location, or null when it has no coordinates.
     */
    public static String getCurrentKey(Context context) {
        Address current = getCurrentAddress(context);
        if (current == null || current.getGeometry() == null || current.getGeometry().getLocation() == null) {
            return null;
        }
        Location location = current.getGeometry().getLocation();
        return location.getLat() + "," + location.getLng();
    }

    /**
     * The hourly weather is kept under its request's URL, which names the place and the day.
     */
    public WeatherEntity getHourlyWeatherData(Context context, String url) {
        return (WeatherEntity) PreferenceHelper.getObjectSPR(KEY_HOURLY_WEATHER + url, WeatherEntity.class, context);
    }

    public void saveHourlyWeatherData(Context context, String url, WeatherEntity weatherEntity) {
        PreferenceHelper.saveObjectSPR(weatherEntity, KEY_HOURLY_WEATHER + url, context);
    }

    /**
     * Drops the hourly weather of days that ended more than a day ago; the day's time ends the URL.
     */
    public void clearOldDataOfHourlyWeather(Context context) {
        // The cut-off is in epoch seconds, two days before now. E.g. with now at 1,700,000,000 the
        // cut-off is 1,699,827,200: a key ending ",1699800000" is removed and one ending
        // ",1699900000" is kept.
        long oldest = System.currentTimeMillis() / 1000L - 2 * 24 * 3600L;
        SharedPreferences preferences = PreferenceHelper.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The keys come from a snapshot of the store, and removals are collected in a separate
        // editor and written with a single apply at the end.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(KEY_HOURLY_WEATHER)
                    && Long.parseLong(key.substring(key.lastIndexOf(',') + 1)) < oldest) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public List<FamousCity> getFamousCities(Context context) {
        // The TypeToken lets Gson build FamousCity elements instead of generic maps. The result is
        // null when no cities are stored.
        return (List<FamousCity>) PreferenceHelper.getObjectSPR(KEY_FAMOUS_CITIES,
                new TypeToken<List<FamousCity>>() {
                }.getType(), context);
    }

    @SuppressWarnings("unchecked")
    private List<SearchAddress> getAddressesSearched(Context context) {
        List<SearchAddress> searched = (List<SearchAddress>) PreferenceHelper.getObjectSPR(KEY_SEARCH_ADDRESS,
                new TypeToken<List<SearchAddress>>() {
                }.getType(), context);
        // Never returns null, so callers can iterate at once.
        return searched == null ? new ArrayList<SearchAddress>() : searched;
    }

    /**
     * Keeps the server's places for a searched text, replacing those kept for the same text.
     */
    public synchronized void saveAddressSearched(Context context, SearchAddress searchAddress) {
        // This is a read-modify-write of one stored list. The method's lock on the singleton keeps
        // two concurrent saves from dropping each other's entries.
        List<SearchAddress> searched = getAddressesSearched(context);
        // The loop runs backwards so remove(i) never shifts an element that has not been checked
        // yet. searchAddress.key must be non-null.
        for (int i = searched.size() - 1; i >= 0; i--) {
            if (searchAddress.key.equals(searched.get(i).key)) {
                searched.remove(i);
            }
        }
        // The newest text goes last, and the list holds one entry per distinct text.
        searched.add(searchAddress);
        PreferenceHelper.saveObjectSPR(searched, KEY_SEARCH_ADDRESS, context);
    }

    /**
     * Finds the kept places for a text: the places kept for the same searched text, the kept
     * places and the famous cities whose names contain it. The listener gets the text as given,
     * on the main thread.
     */
    public void searchLocal(Context context, final String query, final SearchLocalListener listener) {
        // The query and the stored names are both passed through normalizeSearchKey, and they
        // match only in that form.
        String key = WeatherUtils.normalizeSearchKey(query);
        final List<Address> results = new ArrayList<>();
        for (SearchAddress searchAddress : getAddressesSearched(context)) {
            for (SearchAddressEntity entity : searchAddress.results) {
                // When the saved text equals the key, every place in its group is added; otherwise
                // each place name is tested for the key as a substring.
                if (key.equals(searchAddress.key) || WeatherUtils.normalizeSearchKey(entity.address_name).contains(key)) {
                    addResult(results, entity.address_name, entity.latitude, entity.longitude);
                }
            }
        }
        // Saved places are added before cities, and addResult keeps the first entry for a name, so
        // a city whose label equals a saved place is not added twice.
        List<FamousCity> cities = getFamousCities(context);
        if (cities != null) {
            for (FamousCity city : cities) {
                if (WeatherUtils.normalizeSearchKey(city.city_name).contains(key)) {
                    addResult(results, city.city_name + ", " + city.country_name, city.latitude, city.longitude);
                }
            }
        }
        // The search itself runs on the calling thread, and only the callback is posted to the
        // main looper, so the listener may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener receives the query as passed in, not the normalized key.
                listener.onSuccess(query, results);
            }
        });
    }

    private static void addResult(List<Address> results, String name, double lat, double lng) {
        if (name == null) {
            return;
        }
        // The duplicate check ignores case, so "Hanoi, Vietnam" and "HANOI, VIETNAM" give a single
        // result.
        for (Address address : results) {
            if (name.equalsIgnoreCase(address.getFormatted_address())) {
                return;
            }
        }
        Address address = new Address();
        address.setFormatted_address(name);
        // A result carries only a name and coordinates.
        address.setGeometry(new Geometry(new Location(lat, lng)));
        results.add(address);
    }
}
