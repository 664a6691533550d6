/*
 * Stand-in for Google's interstitial ad, an ad service that no registry here serves. It fetches
 * and shows nothing: loading marks it loaded, and showing uses the loaded ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
