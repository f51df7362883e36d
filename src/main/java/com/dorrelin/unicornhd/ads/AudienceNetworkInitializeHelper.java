/*
 * Guards the Audience Network SDK setup so that only the first call reaches it.
 */
package com.dorrelin.unicornhd.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initialises the Audience Network SDK once per process.
 */
public class AudienceNetworkInitializeHelper {
    /**
     * Set after the first call, so every later call skips the SDK.
     */
    private static boolean initialized;

    public static void initialize(Context context) {
        if (!initialized) {
            AudienceNetworkAds.initialize(context);
            initialized = true;
        }
    }
}
