/*
 * Unbound service that registers a screen-off receiver in onCreate and removes it in onDestroy, so
 * the receiver lives exactly as long as the service. ACTION_SCREEN_OFF reaches only receivers
 * registered at runtime, as this one is.
 */
package com.live.weather.forecast.chanel.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * Runs while the weather lock screen is on: each time the screen goes off it starts the lock-screen
 * overlay (LockScreen), unless a call is ringing or going on.
 */
public class ServiceLockScreen extends Service {

    /**
     * Each screen-off calls startService again, so LockScreen's onStartCommand runs once per
     * screen-off.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInCall()) {
                startService(new Intent(context, LockScreen.class));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service can be started but not bound.
        return null;
    }

    /**
     * The call state needs READ_PHONE_STATE; without it no call is assumed.
     */
    private boolean isInCall() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both count as a call; the lock screen starts only in
        // CALL_STATE_IDLE.
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}
