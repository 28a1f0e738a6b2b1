/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. Ad services are
 * not rebuilt: nothing is asked for and no ad ever fills, so no listener is ever called back.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
