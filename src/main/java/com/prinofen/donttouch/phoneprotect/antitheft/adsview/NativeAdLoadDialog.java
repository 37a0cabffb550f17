package com.prinofen.donttouch.phoneprotect.antitheft.adsview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.prinofen.donttouch.phoneprotect.antitheft.R;

/**
 * NativeAdLoad for a dialog: the ad goes into the dialog's placeholder.
 */
public class NativeAdLoadDialog extends NativeAdLoad {

    public void loadNative(Activity activity, int layout, Dialog dialog) {
        loadNative(activity, layout, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
    }
}
