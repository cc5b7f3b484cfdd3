/*
 * Binder base that answers transactions in two steps. onTransact first lets Binder handle codes
 * above the user range, or checks the caller's interface descriptor. Anything still unhandled then
 * goes to dispatchTransaction, which subclasses override.
 */
package com.google.android.gms.internal.places;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzc extends Binder implements IInterface {
    private static zze zzd_2;

    /**
     * The descriptor attached here is what getInterfaceDescriptor returns, so it is the value
     * enforceInterface checks below.
     */
    protected zzc(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * By default this handles nothing and returns false, so onTransact reports the call as not
     * handled.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = false;
        // Codes above the last user transaction code are handled by Binder itself.
        if (code > 16777215) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (result) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
