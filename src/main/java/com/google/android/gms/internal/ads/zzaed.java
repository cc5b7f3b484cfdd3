/*
 * Client-side proxy for the app-install listener. zza writes the ad after the interface token and
 * passes the parcel to the base zza with code 1, the code that the zzaec stub's
 * dispatchTransaction handles.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzaed extends zzew
    implements zzaeb {
  zzaed(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
  }

  @Override
  public final void zza(zzadp appInstallAd) throws RemoteException {
    Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
    zzey.zza(obtainAndWriteInterfaceToken, appInstallAd);
    zza(1, obtainAndWriteInterfaceToken);
  }
}
