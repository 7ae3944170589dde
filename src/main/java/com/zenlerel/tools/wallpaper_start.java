package com.zenlerel.tools;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenlerel.service.VideoWallpaperService;

/**
 * Opens the system's live wallpaper preview for VideoWallpaperService, where the user sets it.
 */
public final class wallpaper_start {
    public static void start(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaperService.class));
        context.startActivity(intent);
    }

    /** Whether VideoWallpaperService is the live wallpaper now set. */
    public static boolean WallpaperIsRunning(Context context) {
        android.app.WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getComponent().equals(new ComponentName(context, VideoWallpaperService.class));
    }
}
