/*
 * Client-side proxy for the publisher-ad-view listener. zza writes the ad and then the wrapper
 * after the interface token and sends the parcel with code 1, which zzaeo reads back in the same
 * order.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class zzaep extends zzew
    implements zzaen {
  zzaep(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
  }

  @Override
  public final void zza(zzxl ad, IObjectWrapper wrapper) throws RemoteException {
    Parcel parcel = obtainAndWriteInterfaceToken();
    zzey.zza(parcel, ad);
    // The wrapper must be written second, because zzaeo converts the second binder it reads with
    // IObjectWrapper.Stub.asInterface.
    zzey.zza(parcel, wrapper);
    zza(1, parcel);
  }
}
