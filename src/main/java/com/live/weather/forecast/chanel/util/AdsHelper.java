/*
 * Static factories for Mobile Ads banners and interstitials. Each one creates the ad, sets its
 * unit id and listener, and starts loading at once with one shared AdRequest. Banners take their
 * ids from AdSlotIds; interstitials take theirs from a string resource. addAdView and
 * attachAdToContainer empty the container before adding, so each container holds one ad.
 */
package com.live.weather.forecast.chanel.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.live.weather.forecast.chanel.weather.AdSlotIds;
import com.weather.forecast.chanel.local.R;

/**
 * Creates and loads the app's banners and full-screen ads.
 */
public class AdsHelper {
    /**
     * Built once and reused for every load. It is public and can be replaced, and a replacement
     * changes all later loads.
     */
    public static AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Loading starts before the view is attached, so the listener can fire while the banner is not
     * yet on screen.
     */
    private static AdView loadBanner(Context context, String adUnitId, AdSize size, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
        return adView;
    }

    public static AdView createBanner(Context context, AdListener listener) {
        return loadBanner(context, AdSlotIds.bannerId, AdSize.BANNER, listener);
    }

    public static AdView createSideBanner(Context context, AdListener listener) {
        return loadBanner(context, AdSlotIds.bannerId, AdSize.MEDIUM_RECTANGLE, listener);
    }

    public static AdView createExitBanner(Context context, AdListener listener) {
        return loadBanner(context, AdSlotIds.exitBannerSlot, AdSize.MEDIUM_RECTANGLE, listener);
    }

    /**
     * Starts loading the gift ad; its listener is set by the caller.
     */
    public static InterstitialAd createGiftInterstitial(Context context) {
        // Loads with a null listener, so load and failure events are missed until the caller sets
        // one.
        return createInterstitial(context, null);
    }

    public static InterstitialAd createInterstitial(Context context, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        ad.setAdListener(listener);
        ad.loadAd(adRequest);
        return ad;
    }

    /**
     * Shows a loaded banner in the container, taking it out of the one it was in before.
     */
    public static void addAdView(LinearLayout container, AdView adView) {
        if (container == null || adView == null) {
            return;
        }
        // A view can have only one parent; adding it elsewhere while it is still attached throws
        // IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }

    /**
     * Puts a banner of the given slot in the container.
     */
    public static void attachAdToContainer(ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        // Each call creates and loads a new banner with no listener; removeAllViews first takes
        // out the one shown before.
        container.addView(loadBanner(container.getContext(), adUnitId, AdSize.BANNER, null));
    }
}
