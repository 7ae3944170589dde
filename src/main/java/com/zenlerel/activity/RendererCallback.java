/*
 * Passes the renderer's ready signal to the UI thread. There it sets rendererReady, which
 * LoadVideoRunnable waits on, initialises the quad at 1 and switches rendering to
 * render-when-dirty.
 */
package com.zenlerel.activity;

import app.ui2.TextureRenderer;

public final class RendererCallback implements TextureRenderer.ReadyCallback {
    private final VideoWallpaperInfoActivity activity;

    public RendererCallback(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.rendererReady = true;
                activity.renderer.initQuad(1f);
                activity.renderer.setRenderWhenDirty();
            }
        });
    }
}
