package com.google.android.gms.internal.ads;

import android.os.IInterface;

/** Ad manager of a publisher ad view, passed to zzaen as a binder; zzxm builds it from one. */
public interface zzxl extends IInterface {
}
