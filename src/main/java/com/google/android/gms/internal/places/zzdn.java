/*
 * Carries one place id through a parcel: writeToParcel stores it as field 1 within an object
 * header, and CREATOR rebuilds a zzdn from that id alone.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** One row of zzdo: a place, by its id. */
public final class zzdn extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzdn> CREATOR = new Parcelable.Creator<zzdn>() {
        @Override
        public zzdn createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            String placeId = null;
            // Reading ends at the offset from the header; a missing field 1 leaves placeId null
            // and a repeated one keeps the last value.
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    placeId = SafeParcelReader.createString(in, header);
                } else {
                    SafeParcelReader.skipUnknownField(in, header);
                }
            }
            return new zzdn(placeId);
        }

        @Override
        public zzdn[] newArray(int size) {
            return new zzdn[size];
        }
    };

    public final String placeId;

    public zzdn(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        // With false, a null placeId writes no field, which the reader turns back into null.
        SafeParcelWriter.writeString(out, 1, this.placeId, false);
        // Back-fills the length at begin, giving the reader its end offset.
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
