/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.zalletor.wifihotspot;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalletor.wifihotspot.permission.C2D_MESSAGE";
    }
}
