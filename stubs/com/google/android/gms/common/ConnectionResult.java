// Stand-in for Play services' ConnectionResult: the codes that say whether the service is there.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
