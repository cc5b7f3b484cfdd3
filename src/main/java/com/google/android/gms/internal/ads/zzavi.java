/*
 * Walks the field headers until the end offset from the object header, so fields may come in any
 * order and a repeated id keeps its last value.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what zzavh.writeToParcel writes; an absent field stays null, and the reserved id 1 or
 * any other id is skipped.
 */
public final class zzavi implements Parcelable.Creator<zzavh> {
    @Override
    public final zzavh createFromParcel(Parcel in) {
        // Reading the object header first is required; it yields the absolute position where this
        // object's fields stop.
        int end = SafeParcelReader.validateObjectHeader(in);
        zzwb adRequest = null;
        String adUnitId = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    // The nested ad request is rebuilt through zzwb's own CREATOR, which stops at
                    // its own end offset.
                    adRequest = SafeParcelReader.createParcelable(in, header, zzwb.CREATOR);
                    break;
                case 3:
                    adUnitId = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        return new zzavh(adRequest, adUnitId);
    }

    @Override
    public final zzavh[] newArray(int size) {
        return new zzavh[size];
    }
}
