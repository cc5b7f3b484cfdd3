/*
 * Receiving side of the IOnAppInstallAdLoadedListener Binder interface. Subclasses implement zza,
 * and incoming transaction 1 is unpacked into an ad object and handed to it. zzn converts a raw
 * IBinder into a zzaeb, so callers get the same type whether the listener lives in-process or
 * behind a zzaed proxy.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzaec extends zzex
    implements zzaeb {
  public zzaec() {
    super("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
  }

  /**
   * A null binder yields null. The descriptor must equal the one passed to the constructor, or the
   * local lookup misses and a proxy is built even for an in-process object.
   */
  public static zzaeb zzn(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    if (queryLocalInterface instanceof zzaeb) {
      return (zzaeb) queryLocalInterface;
    }
    return new zzaed(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      zzadp nativeAppInstallAd;
    // Only code 1 is understood; any other code falls through and returns false, reporting the
    // transaction as not handled.
    switch (code) {
      
      case 1:
    	  IBinder binder = data.readStrongBinder();
          // A null binder in the parcel reaches zza as a null ad rather than causing an error, so
          // implementations of zza must accept null.
          if (binder == null) {
            nativeAppInstallAd = null;
          } else {
            // Use the local object when in-process, otherwise wrap the remote binder
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
            if ((queryLocalInterface instanceof zzadp)) {
              nativeAppInstallAd = (zzadp) queryLocalInterface;
            } else {
              nativeAppInstallAd = new zzadr(binder);
            }
          }
          zza(nativeAppInstallAd);
          reply.writeNoException();
          return true;
    }
    return false;
  }
}
