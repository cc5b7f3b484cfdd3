/*
 * zzb never reads the request, so whatever it holds, the result carries error code 3.
 */
package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad service's rewarded-video loader, which is not rebuilt: every request ends
 * with a result carrying ERROR_CODE_NO_FILL (3).
 */
@zzark
public final class zzavk {
    /** Loads on a background thread; the returned holder receives the result. */
    public final zzalj zza(zzwb adRequest) {
        zzalj callback = new zzalj();
        new Thread(new zzavl(this, adRequest, callback)).start();
        return callback;
    }

    static void access$4900(zzavk loader, zzwb adRequest, zzalj callback) {
        loader.zzb(adRequest, callback);
    }

    private void zzb(zzwb adRequest, zzalj callback) {
        zzavp builder = new zzavp();
        builder.mErrorCode = 3;
        callback.zzb(builder.zzwr());
    }
}
