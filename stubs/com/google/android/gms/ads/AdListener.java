/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. Ad services
 * are not rebuilt: nothing is asked for and no ad ever fills, so no listener is ever called back.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
