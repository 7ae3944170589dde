/*
 * Shows the cover drawable loaded for ImageLookActivity in that activity's photo view, then starts
 * CoverSaveTask on a new thread with this target.
 */
package com.zenlerel.activity;

import android.graphics.drawable.Drawable;

import o3.ImageTarget;

public final class CoverTarget extends ImageTarget<Drawable> {
    public final ImageLookActivity activity;
    public CoverTarget(ImageLookActivity _activity){
        activity = _activity;
    }
    @Override
    public final void onResourceReady(Object resource) {
        Drawable drawable = (Drawable) resource;
        activity.photoView.setImageDrawable(drawable);
        new Thread(new CoverSaveTask(this)).start();
    }
}
