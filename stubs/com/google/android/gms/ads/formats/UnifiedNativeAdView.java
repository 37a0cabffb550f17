package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads native-ad view: the frame that an ad layout's views sit in.
 */
public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
