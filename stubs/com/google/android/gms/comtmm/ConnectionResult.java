// Stand-in for Play services' ConnectionResult (package renamed comtmm in the app): the outcome of connecting a client.
package com.google.android.gms.comtmm;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
