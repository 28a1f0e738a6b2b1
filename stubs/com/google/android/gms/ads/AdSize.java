/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. Ad services
 * are not rebuilt: nothing is asked for and no ad ever fills, so no listener is ever called back.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}
