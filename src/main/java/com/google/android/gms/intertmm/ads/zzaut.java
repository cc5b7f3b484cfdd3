package com.google.android.gms.intertmm.ads;

import android.os.IBinder;

/** Proxy for a remote zzaur. */
public final class zzaut extends zzew implements zzaur {
    zzaut(IBinder binder) {
        super(binder, "com.gl.android.gms.ads.internal.reward.client.IRewardItem");
    }
}
