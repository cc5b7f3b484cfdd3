/*
 * Callback contract through which a loaded zzxl object is delivered over Binder together with an
 * IObjectWrapper.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzaen extends IInterface {
	void zza(zzxl publisherAdView, IObjectWrapper wrapper) throws RemoteException;
}
