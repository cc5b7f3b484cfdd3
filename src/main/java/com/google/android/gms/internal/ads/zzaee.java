/*
 * Callback contract through which a loaded content ad object is delivered over Binder.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzaee extends IInterface {
	void zza(zzadt contentAd) throws RemoteException;
}
