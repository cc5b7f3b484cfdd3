/*
 * Receiving side of the IOnContentAdLoadedListener Binder interface. Transaction 1 carries one
 * strong binder, which is turned into a zzadt and passed to the subclass's zza. zzo gives callers
 * a zzaee for any binder: the in-process object when the descriptor lookup finds one, otherwise a
 * zzaeg proxy.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzaef extends zzex
    implements zzaee {
  public zzaef() {
    super("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
  }

  /**
   * Returns null for a null binder; the lookup string must match the constructor's descriptor for
   * the local shortcut to work.
   */
  public static zzaee zzo(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    if (queryLocalInterface instanceof zzaee) {
      return (zzaee) queryLocalInterface;
    }
    return new zzaeg(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      zzadt nativeContentAd;
    switch (code) {
      
      case 1:
    	  IBinder binder = data.readStrongBinder();
          // A null binder is passed on as a null ad, so zza implementations see null instead of an
          // exception.
          if (binder == null) {
            nativeContentAd = null;
          } else {
            // An in-process ad is used directly; a remote one is wrapped in zzadv so that calls on
            // it go back through its binder.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
            if ((queryLocalInterface instanceof zzadt)) {
              nativeContentAd = (zzadt) queryLocalInterface;
            } else {
              nativeContentAd = new zzadv(binder);
            }
          }
          zza(nativeContentAd);
          reply.writeNoException();
          return true;
    }
    return false;
  }
}
