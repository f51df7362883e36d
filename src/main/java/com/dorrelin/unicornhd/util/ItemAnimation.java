package com.dorrelin.unicornhd.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entry animations for list rows and the wallpaper screen's button bar.
 */
public class ItemAnimation {
    public static final int BOTTOM_UP = 1;
    private static final long DURATION = 150L;

    /**
     * BOTTOM_UP slides the view up from below while fading it in; a position of 0 or more
     * staggers the start by that position, -1 starts at once.
     */
    public static void animate(View view, int position, int type) {
        if (type != BOTTOM_UP) return;
        view.setTranslationY(400f);
        view.setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 400f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        animatorSet.setDuration(2 * DURATION);
        animatorSet.setStartDelay(position >= 0 ? position * DURATION : 0);
        animatorSet.start();
    }
}
