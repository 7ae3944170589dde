/*
 * Moves the renderer's frame-drawn notice onto the UI thread. There, HideMaskRunnable fades out
 * the play mask, since view changes must run on that thread.
 */
package com.zenlerel.activity;

import com.zenlerel.tools.FrameDrawnListener;

public final class FrameDrawnCallback implements FrameDrawnListener {
    public final LocalWallpaperInfoActivity activity;

    public FrameDrawnCallback(LocalWallpaperInfoActivity localWallpaperInfoActivity) {
        this.activity = localWallpaperInfoActivity;
    }

    @Override
    public void onFrameDrawn() {
        activity.runOnUiThread(new HideMaskRunnable(this));
    }
}
