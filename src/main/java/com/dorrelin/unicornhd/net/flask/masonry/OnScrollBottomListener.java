/*
 * Callback for reaching a scroll's bottom, given the last visible item.
 */
package com.dorrelin.unicornhd.net.flask.masonry;

public interface OnScrollBottomListener {
    void onScrollBottom(int lastVisibleItem);
}
