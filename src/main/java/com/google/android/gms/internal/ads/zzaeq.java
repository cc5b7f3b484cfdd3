/*
 * Callback contract through which a loaded unified native ad object is delivered over Binder.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzaeq extends IInterface {
	void zza(zzaew unifiedNativeAd) throws RemoteException;
}
