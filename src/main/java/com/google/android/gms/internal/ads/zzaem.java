/*
 * Client-side proxy for the custom-template-ad listener. It writes the ad after the interface
 * token and passes the parcel to zza with code 1, the only code that zzael dispatches.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzaem extends zzew
    implements zzaek {
  zzaem(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
  }

  @Override
  public final void zzb(zzadx ad) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    zzey.zza(parcel, ad);
    zza(1, parcel);
  }
}
