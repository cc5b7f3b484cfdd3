/*
 * Every callback may throw RemoteException because the listener can live in another process; the
 * reward arrives through zza as a zzaur.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Rewarded video listener contract shared by the receiving stub zzavc and the sending proxy zzavd.
 */
public interface zzavb extends IInterface {
    void onRewardedVideoAdLoaded() throws RemoteException;

    void onRewardedVideoAdOpened() throws RemoteException;

    void onRewardedVideoStarted() throws RemoteException;

    void onRewardedVideoAdClosed() throws RemoteException;

    void zza(zzaur rewardItem) throws RemoteException;

    void onRewardedVideoAdLeftApplication() throws RemoteException;

    /**
     * errorCode is passed through as a plain int; this interface gives it no range.
     */
    void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException;

    void onRewardedVideoCompleted() throws RemoteException;
}
