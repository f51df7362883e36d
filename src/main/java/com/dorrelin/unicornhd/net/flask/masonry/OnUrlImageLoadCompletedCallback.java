/*
 * Callbacks for when a URL image load finishes, with or without a bitmap.
 */
package com.dorrelin.unicornhd.net.flask.masonry;

import android.graphics.Bitmap;

public interface OnUrlImageLoadCompletedCallback {
    void onCompleted(Bitmap bitmap);

    void onCompleted();
}
