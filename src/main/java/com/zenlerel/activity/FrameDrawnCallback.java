package com.zenlerel.activity;

import com.zenlerel.tools.FrameSource;

/**
 * Renderer callback that moves the mask fade-out onto the UI thread, because it changes views.
 */
public final class FrameDrawnCallback implements FrameSource {
    public final LocalWallpaperInfoActivity activity;

    public FrameDrawnCallback(LocalWallpaperInfoActivity localWallpaperInfoActivity) {
        this.activity = localWallpaperInfoActivity;
    }

    @Override
    public void onFrameDrawn() {
        activity.runOnUiThread(new HideMaskRunnable(this));
    }
}
