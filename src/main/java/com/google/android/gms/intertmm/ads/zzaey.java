package com.google.android.gms.intertmm.ads;

import android.os.IBinder;

/** Proxy for a remote zzaew. */
public final class zzaey extends zzew implements zzaew {
    zzaey(IBinder binder) {
        super(binder, "com.gl.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
    }
}
