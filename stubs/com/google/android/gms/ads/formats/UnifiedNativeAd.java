package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads native ad, with the member the app fills its layout from.
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();
}
