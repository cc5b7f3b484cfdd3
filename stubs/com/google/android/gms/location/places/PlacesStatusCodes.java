// Stand-in for Play services' PlacesStatusCodes (com.google.android.gms.location.places):
// turns a places status code into a Status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

public final class PlacesStatusCodes {
    private PlacesStatusCodes() {
    }

    /** The Status of the given code; the code is kept as it is. */
    public static Status zze(int statusCode) {
        return new Status(statusCode);
    }
}
