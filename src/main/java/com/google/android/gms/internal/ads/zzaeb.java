/*
 * Callback contract through which a loaded app-install ad object is delivered across a Binder
 * boundary.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzaeb extends IInterface {
	void zza(zzadp appInstallAd) throws RemoteException;
}
