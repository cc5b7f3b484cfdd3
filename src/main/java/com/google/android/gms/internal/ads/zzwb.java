/*
 * writeToParcel stores contentUrl as field 1 inside an object header, and CREATOR reads the same
 * id back, so both sides must keep that number.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Ad request, carried inside zzavh. */
@zzark
public final class zzwb extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzwb> CREATOR = new Parcelable.Creator<zzwb>() {
        @Override
        public zzwb createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            String contentUrl = null;
            // Stopping at this object's end offset leaves any later data of an enclosing parcel to
            // the outer reader.
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                // Other ids are skipped by their own length, keeping the reader on the next
                // header.
                if (SafeParcelReader.getFieldId(header) == 1) {
                    contentUrl = SafeParcelReader.createString(in, header);
                } else {
                    SafeParcelReader.skipUnknownField(in, header);
                }
            }
            return new zzwb(contentUrl);
        }

        @Override
        public zzwb[] newArray(int size) {
            return new zzwb[size];
        }
    };

    public final String contentUrl;

    public zzwb(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        // With false, a null contentUrl writes no field at all, which the reader turns back into
        // null.
        SafeParcelWriter.writeString(out, 1, this.contentUrl, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
