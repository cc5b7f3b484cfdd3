/*
 * Turns a Location into a readable address on a worker thread and returns it to the caller's
 * ResultReceiver, with code 0 for an address or code 1 and a message when none is found. The
 * geocoder's first match is joined into a full address, and a short one is built from its last two
 * lines; the full-address setting picks which is sent. Each success is saved as a place keyed by
 * coordinates rounded to four decimals, and that saved place is the fallback when geocoding
 * returns nothing or fails.
 */
package com.live.weather.forecast.chanel.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.live.weather.forecast.chanel.models.GeoPlace;
import com.live.weather.forecast.chanel.util.AssetDataLoader;
import com.live.weather.forecast.chanel.util.ServiceHelper;
import com.live.weather.forecast.chanel.util.WeatherUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {
    /**
     * The receiver where results are forwarded from this service.
     */
    protected ResultReceiver resultReceiver;

    /**
     * This constructor is required, and calls the super
     * IntentService(String)
     * constructor with the name for a worker thread.
     */
    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with ServiceHelper.onServiceDone, which deliverResult calls before each reply.
        ServiceHelper.onServiceCreated(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent ends the call with no reply to any receiver.
        if (intent == null) {
            return;
        }
        try {
            // Get the location passed to this service through an extra.
            Location location = intent.getParcelableExtra("com.live.weather.forecast.chanel.LOCATION_DATA_EXTRA");
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // Read before geocoding because both the success path and the fallback send
                // through it.
                resultReceiver = intent.getParcelableExtra("com.live.weather.forecast.chanel.RECEIVER");
                List<android.location.Address> addresses = null;
                try {
                    // Geocoder errors leave addresses null, which leads to the fallback below.
                    addresses = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(),
                            // Get just a single address.
                            1);
                } catch (IOException ioException) {
                    // Catch network or other I/O problems.
                } catch (IllegalArgumentException illegalArgumentException) {
                    // Catch invalid latitude or longitude values.
                }

                // Keeps at most four decimals and drops trailing zeros, so 21.02851 becomes
                // "21.0285" and 21.5 stays "21.5"; the decimal symbol follows the default locale.
                DecimalFormat decimalFormat = new DecimalFormat("#.####");
                if (addresses == null || addresses.size() == 0) {
                    sendFallbackAddress(location);
                } else {
                    android.location.Address address = addresses.get(0);
                    ArrayList<String> addressFragments = new ArrayList<String>();
                    ArrayList<String> addressFragments2 = new ArrayList<String>();
                    try {
                        // getMaxAddressLineIndex is -1 when there are no lines, which leaves the
                        // full address empty; an error partway keeps the lines read so far.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressFragments.add(address.getAddressLine(i));
                        }
                    } catch (Exception ex) {
                    }

                    // The short address uses the last two lines only when there are more than two,
                    // so "12 Main St", "Ward 3", "District 1", "Hanoi" gives "District 1, Hanoi";
                    // with two or fewer lines it is empty.
                    if (addressFragments.size() > 2) {
                        addressFragments2.add(addressFragments.get(addressFragments.size() - 2));
                        addressFragments2.add(addressFragments.get(addressFragments.size() - 1));
                    }
                    String fullAdd = TextUtils.join(", ", addressFragments);
                    String subAdd = TextUtils.join(", ", addressFragments2);

                    if (!WeatherUtils.showFullAddress(this)) {
                        deliverResult(0, subAdd);
                    } else {
                        deliverResult(0, fullAdd);
                    }

                    // Saving after the reply lets sendFallbackAddress find this place later for
                    // the same rounded coordinates.
                    GeoPlace place = new GeoPlace();
                    place.latitude = decimalFormat.format(location.getLatitude());
                    place.longitude = decimalFormat.format(location.getLongitude());
                    place.full_address_name = fullAdd;
                    place.short_address_name = subAdd;

                    AssetDataLoader.saveGeoPlace(this, place);
                }
            } catch (Exception ex) {
                sendFallbackAddress(location);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Looks up the saved place by the same four-decimal strings used when saving, so 21.02851 and
     * 21.02849 both map to "21.0285".
     */
    private void sendFallbackAddress(Location location) {
        DecimalFormat decimalFormat = new DecimalFormat("#.####");
        String lat = decimalFormat.format(location.getLatitude());
        String lon = decimalFormat.format(location.getLongitude());
        GeoPlace geoPlace = AssetDataLoader.loadPlace(this, lat, lon);

        if (geoPlace != null) {
            if (!WeatherUtils.showFullAddress(this)) {
                this.deliverResult(0, geoPlace.short_address_name);
            } else {
                this.deliverResult(0, geoPlace.full_address_name);
            }
        } else {
            // Code 1 tells the receiver that no address is known for this location.
            this.deliverResult(1, "No address found");
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResult(int resultCode, String message) {
        // The done signal is sent before the reply, so it goes out even if sending then fails;
        // resultReceiver must already be set from the intent extra.
        ServiceHelper.onServiceDone(this);
        Bundle bundle = new Bundle();
        bundle.putString("com.live.weather.forecast.chanel.RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }
}
