/*
 * Client-side proxy for the content-ad listener. It writes the ad after the interface token and
 * passes the parcel to zza with code 1, which zzaef's dispatchTransaction unpacks on the receiving
 * side.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzaeg extends zzew
    implements zzaee {
  zzaeg(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
  }

  @Override
  public final void zza(zzadt contentAd) throws RemoteException {
    Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
    zzey.zza(obtainAndWriteInterfaceToken, contentAd);
    zza(1, obtainAndWriteInterfaceToken);
  }
}
