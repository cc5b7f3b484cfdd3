/*
 * Callback contract for a click on a custom template ad, carrying the ad and a string.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzaeh extends IInterface {
	void zzb(zzadx nativeCustomTemplateAd, String s) throws RemoteException;
}
