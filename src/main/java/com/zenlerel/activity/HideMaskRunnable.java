/*
 * Fades the play mask from opaque to transparent over 300 ms with an accelerating curve.
 * MaskAnimationEndListener then sets the mask GONE.
 */
package com.zenlerel.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

public final class HideMaskRunnable implements Runnable {
    public final FrameDrawnCallback callback;

    public HideMaskRunnable(FrameDrawnCallback frameDrawnCallback) {
        this.callback = frameDrawnCallback;
    }

    @Override
    public void run() {
        // Once the mask is GONE, later frame notices do nothing, so the fade only starts while the
        // mask is still shown.
        if (callback.activity.playMask.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new MaskAnimationEndListener(this));
            callback.activity.playMask.startAnimation(alphaAnimation);
        }
    }
}
