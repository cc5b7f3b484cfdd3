/*
 * A subclass call takes a parcel from obtainAndWriteInterfaceToken, writes its arguments, then
 * hands it to zza with the transaction code.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending base of the ads listener proxies: writes the interface token and transacts on the remote
 * binder, rethrowing any exception the receiver wrote into the reply.
 */
public class zzew implements IInterface {
    private final IBinder zza;
    private final String zzb;

    protected zzew(IBinder remote, String descriptor) {
        this.zza = remote;
        this.zzb = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.zza;
    }

    protected Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.zzb);
        return data;
    }

    /**
     * zza owns data from here: both parcels return to the pool in finally, even when transact or
     * readException throws, so callers must not reuse data.
     */
    protected void zza(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call block until the reply is filled.
            this.zza.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
