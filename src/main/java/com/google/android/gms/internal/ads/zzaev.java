/*
 * Proxy that forwards the unconfirmed-click callbacks through a binder under the
 * IUnconfirmedClickListener descriptor. It uses code 1 for a received click with its string and
 * code 2 for a cancellation.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzaev extends zzew
    implements zzaet {
  zzaev(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
  }

  @Override
  public final void onUnconfirmedClickReceived(String clickString) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    parcel.writeString(clickString);
    zza(1, parcel);
  }

  @Override
  public final void onUnconfirmedClickCancelled() throws RemoteException {
    // Only the interface token is sent, so a receiver has no arguments to read for code 2.
    zza(2, obtainAndWriteInterfaceToken());
  }
}
