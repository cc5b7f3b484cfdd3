/*
 * Receiving side of the IOnPublisherAdViewLoadedListener Binder interface. zzr wraps a binder as a
 * zzaen, returning null for null, the local object when the descriptor lookup finds one, and a
 * zzaep proxy otherwise. Transaction 1 carries two strong binders that are converted and passed to
 * zza.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class zzaeo extends zzex
    implements zzaen {
  public zzaeo() {
    super("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
  }

  public static zzaen zzr(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    if (queryLocalInterface instanceof zzaen) {
      return (zzaen) queryLocalInterface;
    }
    return new zzaep(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        // The two binders are read in the same order that zzaep writes them. The first is
        // converted by zzxm.zzb and the second by IObjectWrapper.Stub.asInterface, and null
        // handling is left to those converters.
        zza(zzxm.zzb(data.readStrongBinder()),
                IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }
    return false;
  }
}
