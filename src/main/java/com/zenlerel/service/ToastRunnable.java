/*
 * Wraps a toast request so it can be posted to a Handler. Its run method calls the engine's
 * showToast with the stored message and a fixed Toast.LENGTH_LONG duration.
 */
package com.zenlerel.service;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {

    public final VideoWallpaperService.WallpaperEngine engine;
    public final int duration;
    public final String message;

    public ToastRunnable(VideoWallpaperService.WallpaperEngine engine, String message) {
        this.engine = engine;
        this.message = message;
        duration = Toast.LENGTH_LONG;
    }

    @Override
    public final void run() {
        this.engine.showToast(this.duration, this.message);
    }

}
