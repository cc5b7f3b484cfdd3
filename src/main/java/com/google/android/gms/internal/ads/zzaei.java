/*
 * Receiving side of the IOnCustomClickListener Binder interface. Transaction 1 holds a strong
 * binder followed by a string; the binder becomes a zzadx, used directly when in-process and
 * wrapped in zzadz otherwise, and both values go to the subclass's zzb. zzp wraps any incoming
 * binder as a zzaeh, returning null for null and a zzaej proxy when no local object is registered.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzaei extends zzex
    implements zzaeh {
  public zzaei() {
    super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
  }

  /**
   * The lookup descriptor must match the constructor's descriptor, or in-process listeners are
   * needlessly wrapped in a proxy.
   */
  public static zzaeh zzp(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    if (queryLocalInterface instanceof zzaeh) {
      return (zzaeh) queryLocalInterface;
    }
    return new zzaej(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      zzadx nativeCustomTemplateAd;
    switch (code) {
      
      case 1:
    	  IBinder binder = data.readStrongBinder();
          if (binder == null) {
            nativeCustomTemplateAd = null;
          } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            if ((queryLocalInterface instanceof zzadx)) {
              nativeCustomTemplateAd = (zzadx) queryLocalInterface;
            } else {
              nativeCustomTemplateAd = new zzadz(binder);
            }
          }
          // The string is read only after the binder, matching the order in which zzaej writes
          // them. Swapping these reads would misparse both values.
          zzb(nativeCustomTemplateAd, data.readString());
          reply.writeNoException();
          return true;
    }
    return false;
  }
}
