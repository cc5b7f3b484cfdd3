/*
 * Turns the famous-cities asset text into FamousCity objects and stores the list in preferences
 * under one key, either in file order or with one country's cities moved to the front. It also
 * stores and reads GeoPlace objects under keys built from their coordinates. Both kinds go through
 * PreferenceHelper's object storage.
 */
package com.live.weather.forecast.chanel.util;

import android.content.Context;

import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.FamousCity;
import com.live.weather.forecast.chanel.models.GeoPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * Data read from the app's assets and place names kept for coordinates.
 * The famous-cities asset has one city a line: "city,country,latitude,longitude".
 */
public class AssetDataLoader {
    private static final String KEY_GEO_PLACE = "KEY_GEO_PLACE_";

    /**
     * Blank lines, a trailing newline and any line with fewer than four comma-separated fields are
     * skipped, fields past the fourth are ignored, and trim drops spaces and a trailing \r; for "
     * Paris , France, 48.85, 2.35" the city is "Paris" and the latitude 48.85.
     */
    static List<FamousCity> parseFamousCities(String content) {
        List<FamousCity> cities = new ArrayList<>();
        for (String line : content.split("\n")) {
            String[] parts = line.split(",");
            if (parts.length < 4) {
                continue;
            }
            FamousCity city = new FamousCity();
            city.city_name = parts[0].trim();
            city.country_name = parts[1].trim();
            city.latitude = Double.parseDouble(parts[2].trim());
            city.longitude = Double.parseDouble(parts[3].trim());
            cities.add(city);
        }
        return cities;
    }

    public static void saveFamousCities(Context context, String content) {
        PreferenceHelper.saveObjectSPR(parseFamousCities(content), ApplicationModules.KEY_FAMOUS_CITIES, context);
    }

    /**
     * Keeps the famous cities with those of the user's country first, so the search lists them
     * first.
     */
    public static void loadCountryData(Context context, String country) {
        List<FamousCity> cities = parseFamousCities(WeatherUtils.readFileContent(context, WeatherUtils.FAMOUS_CITIES_FILE));
        List<FamousCity> ordered = new ArrayList<>();
        // Two passes keep file order inside each group: first the country's cities, matched
        // ignoring case so "france" picks up "France", then the rest, with contains skipping those
        // already taken.
        for (FamousCity city : cities) {
            if (city.country_name.equalsIgnoreCase(country)) {
                ordered.add(city);
            }
        }
        for (FamousCity city : cities) {
            if (!ordered.contains(city)) {
                ordered.add(city);
            }
        }
        PreferenceHelper.saveObjectSPR(ordered, ApplicationModules.KEY_FAMOUS_CITIES, context);
    }

    /**
     * Keeps a place name under its coordinates as "#.####" text.
     */
    public static void saveGeoPlace(Context context, GeoPlace place) {
        // loadPlace finds this entry only when the latitude and longitude strings it is given
        // equal the text concatenated here.
        PreferenceHelper.saveObjectSPR(place, KEY_GEO_PLACE + place.latitude + "," + place.longitude, context);
    }

    public static GeoPlace loadPlace(Context context, String latitude, String longitude) {
        return (GeoPlace) PreferenceHelper.getObjectSPR(KEY_GEO_PLACE + latitude + "," + longitude, GeoPlace.class, context);
    }
}
