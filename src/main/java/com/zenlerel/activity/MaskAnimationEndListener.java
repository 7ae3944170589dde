/*
 * Hides the play mask when its fade ends. An AlphaAnimation without fillAfter does not keep its
 * end state, so the mask would otherwise show again at full opacity.
 */
package com.zenlerel.activity;

import android.view.View;
import android.view.animation.Animation;

public final class MaskAnimationEndListener implements Animation.AnimationListener {
    public final HideMaskRunnable hideTask;

    public MaskAnimationEndListener(HideMaskRunnable hideMaskRunnable) {
        this.hideTask = hideMaskRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.hideTask.callback.activity.playMask.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
