/*
 * Keeps the binder and the unified ad descriptor that zzew writes before each call.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

/** Proxy for a remote zzaew. */
public final class zzaey extends zzew implements zzaew {
    zzaey(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
    }
}
