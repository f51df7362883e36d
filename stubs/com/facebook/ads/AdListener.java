/*
 * Stand-in for the Facebook Audience Network SDK (no ad server here): every load reports an error
 * (no fill) through the listener, posted on the main looper.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
