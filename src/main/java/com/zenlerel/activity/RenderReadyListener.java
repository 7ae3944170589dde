/*
 * Passes the renderer's ready signal to the UI thread as a RenderReadyTask, so the activity's flag
 * and renderer setup change on that thread.
 */
package com.zenlerel.activity;

import app.ui2.TextureRenderer;

public final class RenderReadyListener implements TextureRenderer.ReadyCallback {
    public final LocalWallpaperInfoActivity activity;

    public RenderReadyListener(LocalWallpaperInfoActivity localWallpaperInfoActivity) {
        this.activity = localWallpaperInfoActivity;
    }

    @Override
    public void onReady() {
        activity.runOnUiThread(new RenderReadyTask(this));
    }
}
