/*
 * Downloads the image named by the image_name extra, decodes it and hands it to WallpaperManager
 * on the calling thread, then posts the outcome to the UI thread. There it dismisses
 * progressToast, toasts success or failure and clears setWallpaperBusy, whichever way the download
 * ended.
 */
package s3;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlerel.activity.ImageWallpaperInfoActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.ui2.ToastUtils;

/**
 * Sets the original image as the system wallpaper, then closes the progress dialog and frees the
 * button.
 */
public final class ImageSetWallpaperTask implements Runnable {
    public final ImageWallpaperInfoActivity activity;

    public ImageSetWallpaperTask(ImageWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays false when opening or reading the stream throws IOException or decodeStream
        // returns null, so both cases report failure.
        boolean done = false;
        // try-with-resources closes the stream whether decoding succeeds or not.
        try (InputStream in = new URL("https://image.picstore.example/wallpaper/original/" + activity.getIntent().getStringExtra("image_name")).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                done = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Copied to a final local because the anonymous runnable cannot capture done, which is
        // reassigned above.
        final boolean finished = done;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressToast.dismiss();
                ToastUtils.showToast(finished ? "壁纸设置成功" : "壁纸设置失败");
                activity.setWallpaperBusy = false;
            }
        });
    }
}
