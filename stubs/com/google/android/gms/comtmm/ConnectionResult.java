// Stand-in for Play services' ConnectionResult (package renamed comtmm in the app): the codes that say whether the service is there.
package com.google.android.gms.comtmm;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
