/*
 * Pairs the binder with the custom template ad descriptor, which zzew writes as every call's
 * token.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

/** Proxy for a remote zzadx. */
public final class zzadz extends zzew implements zzadx {
    zzadz(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }
}
