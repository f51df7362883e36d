/*
 * Wraps a LinearLayout column and keeps a running sum of the measured heights of the views added
 * through addView, so callers can compare columns with getHeight. Views added straight to
 * getLayout() are not counted.
 */
package com.dorrelin.unicornhd.net.flask.masonry;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class StackLinearLayout {
    private LinearLayout layout;
    private int height;

    public StackLinearLayout(Context context, LinearLayout.LayoutParams columnLP, int orientation) {
        layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setLayoutParams(columnLP);
    }

    public void addView(View view) {
        layout.addView(view);
        increaseHeight(view);
    }

    private void increaseHeight(View view) {
        // Passing 0 for both specs means an unspecified size, so each child reports its natural
        // height regardless of the column width.
        view.measure(0, 0);
        height += view.getMeasuredHeight();
    }

    public int getHeight() {
        return height;
    }

    public void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    public LinearLayout getLayout() {
        return layout;
    }
}
