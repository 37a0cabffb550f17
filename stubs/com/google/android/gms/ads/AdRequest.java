package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request: the stand-in loaders take it and serve no ad.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
