package com.google.android.gms.intertmm.places;

/** Parser of lite messages; zzfj is its base class. */
public interface zzir<MessageType> {
}
