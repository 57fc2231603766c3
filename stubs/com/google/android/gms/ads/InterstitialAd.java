/*
 * Stand-in for the ad service's interstitial ad, which is not rebuilt here: it has only what the
 * app calls, and no ad ever loads, so isLoaded() is always false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
