/*
 * The single instance is created eagerly and zzda always returns it; no other can be made.
 */
package com.google.android.gms.internal.places;

/** Extension registry; this library registers no extensions, so zzda gives the shared empty one. */
public final class zzgl {
    private static final zzgl zzpd = new zzgl();

    private zzgl() {
    }

    static zzgl zzda() {
        return zzpd;
    }
}
