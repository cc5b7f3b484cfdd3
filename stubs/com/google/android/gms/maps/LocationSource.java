// Stand-in for Play services' maps LocationSource (not served under this package): only its listener type is used.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
