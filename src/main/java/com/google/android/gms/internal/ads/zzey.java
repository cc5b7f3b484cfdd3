/*
 * Static helper for writing optional binder-backed objects into a parcel; the private constructor
 * allows no instances.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;

public final class zzey {
    private zzey() {
    }

    /** Writes the object's binder, or a null binder for a null object. */
    public static void zza(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
