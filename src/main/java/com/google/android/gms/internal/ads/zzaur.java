package com.google.android.gms.internal.ads;

import android.os.IInterface;

/** Reward item passed to the rewarded video listener as a binder; zzaut is its proxy. */
public interface zzaur extends IInterface {
}
