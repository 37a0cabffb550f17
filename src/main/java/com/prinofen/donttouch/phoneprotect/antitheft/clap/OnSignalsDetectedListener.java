package com.prinofen.donttouch.phoneprotect.antitheft.clap;

/**
 * Callback fired once per detected whistle.
 */
public abstract interface OnSignalsDetectedListener {
    public abstract void onWhistleDetected();
}
