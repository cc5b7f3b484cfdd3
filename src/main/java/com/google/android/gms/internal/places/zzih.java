package com.google.android.gms.internal.places;

/** A lite message; zzfh is its base class. */
public interface zzih {
}
