package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager has fields of this SDK 36 type, which SDK 35's
 * android-all lacks, so WallpaperManager fails to load in tests without it. Only its name is needed.
 */
public final class WallpaperDescription {
}
