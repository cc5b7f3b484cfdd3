/*
 * Checks and asks for READ_PHONE_STATE through the support library; one lazily created shared
 * instance serves all callers and holds no state.
 */
package com.live.weather.forecast.chanel.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The phone-state permission, which lets the lock screen keep out of the way of calls.
 */
public class PermissionHelper {
    /**
     * The Activity's onRequestPermissionsResult receives the answer under this code.
     */
    public static final int REQUEST_PHONE_STATE = 1010;
    private static PermissionHelper instance;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean hasPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPhoneStatePermission(Context context) {
        // The context must be an Activity, as the cast throws otherwise; the request is
        // asynchronous, so the outcome is not known on return.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
    }
}
