/*
 * Proxy side of the listener. Each method obtains a parcel carrying the interface token, appends
 * any argument, and sends it through zza with a fixed code. zzavc.dispatchTransaction decodes that
 * code, so the numbers and argument order here must match its switch.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzavd extends zzew
    implements zzavb {
  zzavd(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
  }

  @Override public final void onRewardedVideoAdLoaded() throws RemoteException {
    zza(1, obtainAndWriteInterfaceToken());
  }

  @Override public final void onRewardedVideoAdOpened() throws RemoteException {
    zza(2, obtainAndWriteInterfaceToken());
  }

  @Override public final void onRewardedVideoStarted() throws RemoteException {
    zza(3, obtainAndWriteInterfaceToken());
  }

  @Override public final void onRewardedVideoAdClosed() throws RemoteException {
    zza(4, obtainAndWriteInterfaceToken());
  }

  @Override public final void zza(zzaur rewardItem) throws RemoteException {
    final Parcel data = obtainAndWriteInterfaceToken();
    // Whatever this writes must be readable by zzavc with readStrongBinder under code 5.
    zzey.zza(data, rewardItem);
    zza(5, data);
  }

  @Override public final void onRewardedVideoAdLeftApplication() throws RemoteException {
    zza(6, obtainAndWriteInterfaceToken());
  }

  @Override public final void onRewardedVideoAdFailedToLoad(int retryCount) throws RemoteException {
    final Parcel data = obtainAndWriteInterfaceToken();
    // The int goes right after the token, matching the readInt in case 7.
    data.writeInt(retryCount);
    zza(7, data);
  }

  @Override public final void onRewardedVideoCompleted() throws RemoteException {
    zza(8, obtainAndWriteInterfaceToken());
  }
}
