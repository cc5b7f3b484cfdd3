package com.google.android.gms.internal.ads;

import android.os.IInterface;

/** Ad object passed to the listeners as a binder; zzadv is its proxy. */
public interface zzadt extends IInterface {
}
