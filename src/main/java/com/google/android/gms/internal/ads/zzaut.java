/*
 * Holds the binder and the reward item descriptor that zzew writes ahead of each call.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

/** Proxy for a remote zzaur. */
public final class zzaut extends zzew implements zzaur {
    zzaut(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }
}
