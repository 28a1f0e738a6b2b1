/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. Ad services
 * are not rebuilt: nothing is asked for and no ad ever fills, so no listener is ever called back.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
