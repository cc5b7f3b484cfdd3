/*
 * Wraps a data holder of zzdn entries as a Result, pairing its rows with a Status built from the
 * holder's own status code.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferSafeParcelable;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.places.PlacesStatusCodes;

@Deprecated
public final class zzdo extends DataBufferSafeParcelable<zzdn> implements Result {
    private final Status zzdz;

    public zzdo(DataHolder dataHolder) {
        // dataHolder is dereferenced before delegating, so a null holder fails here with a
        // NullPointerException.
        this(dataHolder, PlacesStatusCodes.zze(dataHolder.getStatusCode()));
    }

    private zzdo(DataHolder dataHolder, Status status) {
        super(dataHolder, zzdn.CREATOR);
        // Preconditions.checkArgument throws IllegalArgumentException when the holder's code and
        // the status code disagree; a null holder skips the comparison.
        boolean statusMatches = dataHolder == null || dataHolder.getStatusCode() == status.getStatusCode();
        Preconditions.checkArgument(statusMatches);
        this.zzdz = status;
    }

    @Override
    public final Status getStatus() {
        return this.zzdz;
    }
}
