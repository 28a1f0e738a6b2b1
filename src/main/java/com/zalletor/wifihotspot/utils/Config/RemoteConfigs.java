/*
 * Lazily creates one shared holder whose getConfig hands out Firebase Remote Config's default
 * instance.
 */
package com.zalletor.wifihotspot.utils.Config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Lazily created holder of the app's remote configuration.
 */
public class RemoteConfigs {
    private static RemoteConfigs instance;

    public static RemoteConfigs getInstance() {
        if (instance == null) {
            instance = new RemoteConfigs();
        }
        return instance;
    }

    /**
     * Looks the instance up on every call; the holder caches nothing.
     */
    public FirebaseRemoteConfig getConfig() {
        return FirebaseRemoteConfig.getInstance();
    }
}
