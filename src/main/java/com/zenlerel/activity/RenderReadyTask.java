/*
 * Marks the activity as rendered, resets the renderer's quad at scale 1.0, and switches rendering
 * from the continuous mode set in onCreate to on-demand.
 */
package com.zenlerel.activity;

public final class RenderReadyTask implements Runnable {
    public final RenderReadyListener readyListener;

    public RenderReadyTask(RenderReadyListener renderReadyListener) {
        this.readyListener = renderReadyListener;
    }

    @Override
    public void run() {
        readyListener.activity.rendered = true;
        readyListener.activity.renderer.initQuad(1.0F);
        readyListener.activity.renderer.setRenderWhenDirty();
    }
}
