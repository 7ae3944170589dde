package com.zenlerel.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

public final class HideMaskRunnable implements Runnable {
    public final VideoCompletionCallback callback;

    public HideMaskRunnable(VideoCompletionCallback videoCompletionCallback) {
        this.callback = videoCompletionCallback;
    }

    @Override
    public void run() {
        VideoCompletionCallback videoCompletionCallback = this.callback;
        // Fades only while the mask is visible, so repeated calls after it is hidden do nothing.
        // The fade takes 300 ms and accelerates.
        if (videoCompletionCallback.activity.playMask.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new MaskAnimationEndListener(this));
            videoCompletionCallback.activity.playMask.startAnimation(alphaAnimation);
        }
    }
}
