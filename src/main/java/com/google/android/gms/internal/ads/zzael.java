/*
 * Receiving side of the IOnCustomTemplateAdLoadedListener Binder interface. Transaction 1 carries
 * one strong binder, which is converted to a zzadx and passed to the subclass's zzb. zzq turns a
 * raw binder into a zzaek, giving the local object when the descriptor lookup succeeds and a zzaem
 * proxy otherwise.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzael extends zzex
    implements zzaek {
  public zzael() {
    super("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
  }

  /**
   * A null binder gives null, and a descriptor mismatch sends even in-process listeners through a
   * proxy.
   */
  public static zzaek zzq(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    if (queryLocalInterface instanceof zzaek) {
      return (zzaek) queryLocalInterface;
    }
    return new zzaem(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      zzadx nativeCustomTemplateAd;
    switch (code) {
      
      case 1:
    	  IBinder binder = data.readStrongBinder();
          // A null binder in the parcel reaches zzb as a null ad.
          if (binder == null) {
            nativeCustomTemplateAd = null;
          } else {
            // This uses the same descriptor and the same zzadz wrapper as the click listener in
            // zzaei, so both callbacks receive the same ad type.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            if ((queryLocalInterface instanceof zzadx)) {
              nativeCustomTemplateAd = (zzadx) queryLocalInterface;
            } else {
              nativeCustomTemplateAd = new zzadz(binder);
            }
          }
          zzb(nativeCustomTemplateAd);
          reply.writeNoException();
          return true;
    }
    return false;
  }
}
