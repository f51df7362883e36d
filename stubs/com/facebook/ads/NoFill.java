/*
 * Stand-in for the Facebook Audience Network SDK (no ad server here): every load reports an error
 * (no fill) through the listener, posted on the main looper.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static void report(final Ad ad, final AdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError());
            }
        });
    }
}
