package com.google.android.gms.intertmm.places;

/** A lite message; zzfh is its base class. */
public interface zzih {
}
