/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. Ad services
 * are not rebuilt: nothing is asked for and no ad ever fills, so no listener is ever called back.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
