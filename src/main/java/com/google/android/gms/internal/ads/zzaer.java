/*
 * Receiving side of the IOnUnifiedNativeAdLoadedListener Binder interface. Transaction 1 holds one
 * strong binder, which is turned into a zzaew and handed to the subclass's zza. zzs gives callers
 * a zzaeq for any binder: null for null, the in-process object when registered, and a zzaes proxy
 * otherwise.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzaer extends zzex
    implements zzaeq {
  public zzaer() {
    super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
  }

  /**
   * The descriptor used for the lookup must match the constructor's, or local listeners are
   * wrapped in a proxy.
   */
  public static zzaeq zzs(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    if (queryLocalInterface instanceof zzaeq) {
      return (zzaeq) queryLocalInterface;
    }
    return new zzaes(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      zzaew unifiedNativeAd;
    switch (code) {
      
      case 1:
    	  IBinder binder = data.readStrongBinder();
          // A null binder is passed on as a null ad; a remote one is wrapped in zzaey so that
          // calls on it cross the binder.
          if (binder == null) {
            unifiedNativeAd = null;
          } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
            if ((queryLocalInterface instanceof zzaew)) {
              unifiedNativeAd = (zzaew) queryLocalInterface;
            } else {
              unifiedNativeAd = new zzaey(binder);
            }
          }
          zza(unifiedNativeAd);
          reply.writeNoException();
          return true;
    }
    return false;
  }
}
