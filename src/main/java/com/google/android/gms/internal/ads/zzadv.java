/*
 * Stores the binder with the descriptor zzew sends as each call's token.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

/** Proxy for a remote zzadt. */
public final class zzadv extends zzew implements zzadt {
    zzadv(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeContentAd");
    }
}
