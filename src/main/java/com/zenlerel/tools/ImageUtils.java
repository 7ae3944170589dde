package com.zenlerel.tools;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Cover and file helpers for WallpaperImporter. */
public final class ImageUtils {
    /** The bitmap scaled to 960 px high, its width in the same proportion. */
    public static Bitmap scaleDown(Bitmap bitmap) {
        int width = bitmap.getWidth() * 960 / bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, width, 960, true);
    }

    /** Saves the bitmap as WebP at path. */
    public static void saveWebp(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the file at from to the path to. */
    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
