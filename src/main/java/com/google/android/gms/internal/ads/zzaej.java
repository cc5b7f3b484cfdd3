/*
 * Client-side proxy for the custom-click listener. zzb writes the ad, then the string, after the
 * interface token and sends the parcel with code 1. This write order must match the reads in
 * zzaei.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzaej extends zzew implements zzaeh {
  zzaej(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
  }

  @Override
  public final void zzb(zzadx ad, String assetName)
      throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    zzey.zza(parcel, ad);
    parcel.writeString(assetName);
    zza(1, parcel);
  }
}
