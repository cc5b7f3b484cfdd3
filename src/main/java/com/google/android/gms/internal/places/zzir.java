package com.google.android.gms.internal.places;

/** Parser of lite messages; zzfj is its base class. */
public interface zzir<MessageType> {
}
