/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. Ad services
 * are not rebuilt: nothing is asked for and no ad ever fills, so no listener is ever called back.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
