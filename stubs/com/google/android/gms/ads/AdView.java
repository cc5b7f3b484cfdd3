// Stand-in for the ads SDK's banner AdView (ad service not rebuilt): an empty view whose every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** The size and unit name only matter to an ad service, which the stand-in does not ask. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No request leaves the device; the failure reaches the listener later, never from within
     * loadAd.
     */
    public void loadAd(AdRequest request) {
        AdRequest.fail(adListener);
    }
}
