/*
 * Stub base for an ad manager: subclasses receive incoming calls through zzex, while zzb turns a
 * received binder into a zzxl for callers.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class zzxm extends zzex implements zzxl {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IAdManager";

    public zzxm() {
        super(DESCRIPTOR);
    }

    /**
     * A null binder gives null; an in-process zzxl is returned as is, and any other binder is
     * wrapped in a proxy.
     */
    public static zzxl zzb(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The lookup succeeds only when the binder's object lives in this process and was attached
        // under DESCRIPTOR, so local calls skip parceling.
        IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface instanceof zzxl) {
            return (zzxl) queryLocalInterface;
        }
        return new zza(binder);
    }

    private static final class zza extends zzew implements zzxl {
        zza(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
