package com.google.android.gms.intertmm.ads;

import android.os.IBinder;

/** Proxy for a remote zzadp. */
public final class zzadr extends zzew implements zzadp {
    zzadr(IBinder binder) {
        super(binder, "com.gl.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }
}
