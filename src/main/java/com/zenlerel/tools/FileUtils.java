package com.zenlerel.tools;

import java.io.File;
import java.security.SecureRandom;

public final class FileUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // A random string of letters and digits, of the given length.
    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    // Deletes a file, or a folder with everything in it.
    public static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    // Seconds as "mm:ss", e.g. 75 gives "01:15".
    public static String formatTime(int seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // A resolution code as shown to the user, e.g. 1080 gives "1080P".
    public static String formatResolution(int code) {
        return code + "P";
    }

    // Whether the file's name ends in a video extension.
    public static boolean isVideo(File file) {
        String name = file.getName().toLowerCase(java.util.Locale.US);
        for (String ext : new String[]{".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi", ".flv", ".m4v", ".ts"}) {
            if (name.endsWith(ext)) return true;
        }
        return false;
    }

    // Writes the text to the file at path as UTF-8, replacing what was there.
    public static void writeText(String text, String path) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    // Whether the Alipay app is installed.
    public static boolean isAlipayInstalled(android.content.Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
