// Stand-in for Play services' SafeParcelWriter (com.google.android.gms.common.internal.safeparcel). Layout of this
// build: an object is its length in bytes then its fields; a field is its id, the length of its
// value, then the value; a null value is left out (every caller passes writeNull false).
// SafeParcelReader reads it back.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelWriter {
    private SafeParcelWriter() {
    }

    /** Starts an object; returns the position to pass to finishObjectHeader. */
    public static int beginObjectHeader(Parcel out) {
        out.writeInt(0);
        return out.dataPosition();
    }

    public static void finishObjectHeader(Parcel out, int begin) {
        finishLength(out, begin);
    }

    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (value == null) {
            return;
        }
        int begin = beginField(out, id);
        out.writeString(value);
        finishLength(out, begin);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            return;
        }
        int begin = beginField(out, id);
        value.writeToParcel(out, flags);
        finishLength(out, begin);
    }

    private static int beginField(Parcel out, int id) {
        out.writeInt(id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Writes the length of what follows begin into the int just before it. */
    private static void finishLength(Parcel out, int begin) {
        int end = out.dataPosition();
        out.setDataPosition(begin - 4);
        out.writeInt(end - begin);
        out.setDataPosition(end);
    }
}
