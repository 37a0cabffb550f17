package com.prinofen.donttouch.phoneprotect.antitheft.adsview;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.util.AppConstant;

/**
 * Asks for a native ad, unless the premium version is owned, and shows it in the screen's ad
 * placeholder, inflated from the given layout.
 */
public class NativeAdLoad {

    public void loadNative(Activity activity, int layout) {
        loadNative(activity, layout, (FrameLayout) activity.findViewById(R.id.fl_adplaceholder));
    }

    void loadNative(final Activity activity, final int layout, final FrameLayout placeholder) {
        if (AppConstant.isPremiumVersion(activity)) {
            return;
        }
        new AdLoader.Builder(activity, activity.getString(R.string.native_ad))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(layout, placeholder, false);
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(unifiedNativeAd);
                        placeholder.removeAllViews();
                        placeholder.addView(adView);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
