/*
 * Client-side proxy for the unified-native-ad listener. zza writes the ad after the interface
 * token and passes the parcel to zza with code 1, the code that zzaer's dispatchTransaction
 * unpacks.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzaes extends zzew
    implements zzaeq {
  zzaes(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
  }

  @Override
  public final void zza(zzaew unifiedNativeAd) throws RemoteException {
    Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
    zzey.zza(obtainAndWriteInterfaceToken, unifiedNativeAd);
    zza(1, obtainAndWriteInterfaceToken);
  }
}
