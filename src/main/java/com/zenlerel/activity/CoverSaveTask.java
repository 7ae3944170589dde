/*
 * Draws the photo view's current drawable into a new bitmap at its intrinsic size and inserts that
 * bitmap into the MediaStore images collection. It then shows a toast on the UI thread saying
 * whether the insert worked.
 */
package com.zenlerel.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import app.ui2.ToastUtils;

/**
 * Saves the cover that CoverTarget showed into the gallery, then says so.
 */
public final class CoverSaveTask implements Runnable {
    public final CoverTarget target;

    public CoverSaveTask(CoverTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        ImageLookActivity activity = target.activity;
        Drawable drawable = activity.photoView.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds covering the whole canvas make draw() fill the bitmap at one-to-one scale.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // The launching intent's cover_id extra becomes the image title. insertImage answers null
        // when the insert fails, and that picks the failure toast.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, activity.getIntent().getStringExtra("cover_id"), null);
        ToastUtils.showToastOnUiThread(activity, uri != null ? "已保存到相册" : "保存失败");
    }
}
