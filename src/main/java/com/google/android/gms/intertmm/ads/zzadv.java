package com.google.android.gms.intertmm.ads;

import android.os.IBinder;

/** Proxy for a remote zzadt. */
public final class zzadv extends zzew implements zzadt {
    zzadv(IBinder binder) {
        super(binder, "com.gl.android.gms.ads.internal.formats.client.INativeContentAd");
    }
}
