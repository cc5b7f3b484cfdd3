// Stand-in for Play services' DataBufferSafeParcelable (com.google.android.gms.common.data):
// a buffer over a DataHolder whose "data" column holds one marshalled parcelable per row.
package com.google.android.gms.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.io.Closeable;

/**
 * Not Iterable, unlike Play services' class, which gets iteration from AbstractDataBuffer.
 */
public class DataBufferSafeParcelable<T extends SafeParcelable> implements Closeable {
    protected final DataHolder mDataHolder;
    private final Parcelable.Creator<T> creator;

    public DataBufferSafeParcelable(DataHolder dataHolder, Parcelable.Creator<T> creator) {
        this.mDataHolder = dataHolder;
        this.creator = creator;
    }

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }

    public T get(int position) {
        byte[] data = mDataHolder.getByteArray("data", position);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void close() {
        if (mDataHolder != null) {
            mDataHolder.close();
        }
    }
}
