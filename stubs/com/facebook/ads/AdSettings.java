/*
 * Stand-in for the Facebook Audience Network SDK (no ad server here): every load reports an error
 * (no fill) through the listener, posted on the main looper.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
