/*
 * Listener contract for unconfirmed clicks: one call delivers a click string and the other reports
 * a cancellation.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzaet extends IInterface {
	void onUnconfirmedClickReceived(String clickString) throws RemoteException;
	void onUnconfirmedClickCancelled() throws RemoteException;
}
