/*
 * Ties the remote binder to the descriptor zzew writes before each outgoing call.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

/** Proxy for a remote zzadp. */
public final class zzadr extends zzew implements zzadp {
    zzadr(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }
}
