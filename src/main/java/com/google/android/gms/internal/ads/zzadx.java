package com.google.android.gms.internal.ads;

import android.os.IInterface;

/** Ad object passed to the listeners as a binder; zzadz is its proxy. */
public interface zzadx extends IInterface {
}
