/*
 * Stand-in for the StartApp ads SDK (no ad server here): every load reports no ad through the
 * listener, posted on the main looper, and nothing is ever displayed.
 */
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
