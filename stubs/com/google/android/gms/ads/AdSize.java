// Stand-in for the ads SDK's AdSize (ad service not rebuilt): names the size of a banner slot, which the stand-in never fills.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Holds no size, unlike the SDK's 320x50 and 300x250 dp slots.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
