// Stand-in for Play services' SafeParcelReader (common.internal.safeparcel): reads the
// layout SafeParcelWriter writes. A creator loops: validateObjectHeader, then while before its end,
// readHeader gives the field id and one read method takes that field's value.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    /** Reads an object's length; returns the position where the object ends. */
    public static int validateObjectHeader(Parcel in) {
        int length = in.readInt();
        return in.dataPosition() + length;
    }

    /** Returns the id of the next field. */
    public static int readHeader(Parcel in) {
        return in.readInt();
    }

    public static String createString(Parcel in) {
        in.readInt(); // the value's length
        return in.readString();
    }

    public static <T> T createParcelable(Parcel in, Parcelable.Creator<T> creator) {
        in.readInt(); // the value's length; the creator reads to the end of its object
        return creator.createFromParcel(in);
    }

    public static void skipUnknownField(Parcel in) {
        int length = in.readInt();
        in.setDataPosition(in.dataPosition() + length);
    }
}
