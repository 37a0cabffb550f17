/*
 * Callback contract for reporting that a whistle was detected.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.clap;

public interface OnSignalsDetectedListener {
    void onWhistleDetected();
}
