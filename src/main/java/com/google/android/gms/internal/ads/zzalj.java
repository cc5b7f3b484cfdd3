/*
 * The latch starts at one, so get blocks until zzb first runs; the result is written before
 * countDown, so waiters see it.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.CountDownLatch;

/** One-shot holder of a load result: set once by the loader, waited for by the caller. */
public final class zzalj {
    private final CountDownLatch zza = new CountDownLatch(1);
    private volatile zzavn zzb;

    final void zzb(zzavn result) {
        this.zzb = result;
        this.zza.countDown();
    }

    public final zzavn get() throws InterruptedException {
        this.zza.await();
        return this.zzb;
    }
}
