/*
 * attachInterface registers this object under its descriptor, so a same-process lookup returns it
 * directly instead of a proxy.
 */
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving base of the ads listener stubs: checks the interface token, then hands the call to
 * dispatchTransaction. Same role as places/zzc, but dispatchTransaction may throw RemoteException.
 */
public class zzex extends Binder implements IInterface {
    protected zzex(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = false;
        // Codes above 16777215, the last user code, go to Binder's own handling; user codes must
        // carry this descriptor's token or enforceInterface throws SecurityException.
        if (code > 16777215) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (result) {
            return true;
        }
        // An unhandled system code still reaches dispatchTransaction, whose default false reports
        // it unknown.
        return dispatchTransaction(code, data, reply, flags);
    }
}
