/*
 * Stand-in for the StartApp ads SDK (no ad server here): every load reports no ad through the
 * listener, posted on the main looper, and nothing is ever displayed.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
