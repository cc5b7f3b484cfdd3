// Stand-in for Play services' fused location provider (device service not rebuilt): fixes come from Android's
// LocationManager (GPS for high accuracy when it is on, else the network provider), starting with the provider's last
// known fix, on the main looper, until the request's number of updates is reached or the client disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /**
     * Returns nothing, where the Play services method returns a PendingResult for the request's
     * status.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        // One Android provider instead of a fused mix: GPS only for high accuracy with GPS on,
        // else the network provider, enabled or not.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        final int[] left = {request.getNumUpdates()};
        final android.location.LocationListener updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (left[0] <= 0) {
                    return;
                }
                if (--left[0] == 0) {
                    manager.removeUpdates(this);
                }
                listener.onLocationChanged(location);
            }
        };
        client.addDisconnectAction(new Runnable() {
            @Override
            public void run() {
                left[0] = 0;
                manager.removeUpdates(updates);
            }
        });
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, updates, Looper.getMainLooper());
        final Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updates.onLocationChanged(last);
                }
            });
        }
    }
}
