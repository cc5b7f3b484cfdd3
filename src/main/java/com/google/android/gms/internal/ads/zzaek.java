/*
 * Callback contract through which a loaded custom template ad is delivered over Binder.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzaek extends IInterface {
	void zzb(zzadx customTemplateAd) throws RemoteException;
}
