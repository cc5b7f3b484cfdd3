// Stand-in for the ads SDK's InterstitialAd (ad service not rebuilt): never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** The unit name only matters to an ad service, which the stand-in does not ask. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fail(adListener);
    }

    /**
     * Always false, where the SDK's turns true after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    /** With no ad loaded there is nothing to show. */
    public void show() {
    }
}
