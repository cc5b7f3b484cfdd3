// Stand-in for the ads SDK's AdRequest (ad service not rebuilt): a request that never brings an ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    private static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Every load ends, on the main looper, in onAdFailedToLoad: the stand-in serves no ads. */
    static void fail(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
