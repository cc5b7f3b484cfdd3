/*
 * Binder stub for rewarded-video listener callbacks. dispatchTransaction maps transaction codes 1
 * to 8 onto the zzavb methods, reads any arguments from the data parcel, and then writes a
 * no-exception reply. zzac turns a raw IBinder into a zzavb. It returns the local object when one
 * is registered under the interface name, and otherwise wraps the binder in a zzavd proxy. These
 * codes must stay in step with the ones zzavd sends.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzavc extends zzex
    implements zzavb {
  public zzavc() {
    super("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
  }

  /**
   * A null binder yields null. A local lookup hit returns the in-process object directly, so no
   * proxy is built.
   */
  public static zzavb zzac(IBinder obj) {
    if (obj == null) {
      return null;
    }
    IInterface iface = obj.queryLocalInterface(
        "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    if (iface instanceof zzavb) {
      return (zzavb) iface;
    }
    return new zzavd(obj);
  }

  @Override protected final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // An unknown code returns false without touching reply. A known code runs its callback first
    // and only then writes the no-exception reply.
    switch (code) {
      case 1:
        onRewardedVideoAdLoaded();
        break;
      case 2:
        onRewardedVideoAdOpened();
        break;
      case 3:
        onRewardedVideoStarted();
        break;
      case 4:
        onRewardedVideoAdClosed();
        break;
      case 5: {
        // Reward item arrives as a binder; use the local object if present, else a proxy.
        IBinder binder = data.readStrongBinder();
        zzaur rewardItem;
        // A null binder passes a null reward item on to zza rather than building a proxy.
        if (binder == null) {
          rewardItem = null;
        } else {
          IInterface rewardItemIface = binder.queryLocalInterface(
              "com.google.android.gms.ads.internal.reward.client.IRewardItem");
          rewardItem = rewardItemIface instanceof zzaur
              ? (zzaur) rewardItemIface : new zzaut(binder);
        }
        zza(rewardItem);
        break;
      }
      case 6:
        onRewardedVideoAdLeftApplication();
        break;
      case 7:
        // Code 7 reads one int, in the position where zzavd writes it after the token.
        int retryCount = data.readInt();
        onRewardedVideoAdFailedToLoad(retryCount);
        break;
      case 8:
        onRewardedVideoCompleted();
        break;
      default:
        return false;
    }
    reply.writeNoException();
    return true;
  }
}
