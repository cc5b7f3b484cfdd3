package com.google.android.gms.internal.places;

/** A lite message builder; zzfi is its base class. */
public interface zzii {
    /** Merges the given message into this builder. */
    zzii zzb(zzih message);

    /** The default instance of the message this builder builds. */
    zzih zzds();
}
