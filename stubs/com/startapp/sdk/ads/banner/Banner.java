/*
 * Stand-in for the StartApp ads SDK (no ad server here): every load reports no ad through the
 * listener, posted on the main looper, and nothing is ever displayed.
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, final BannerListener listener) {
        super(context);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
