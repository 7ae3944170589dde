/*
 * Receives drag results, saves them per wallpaper and per screen shape, then pushes them straight
 * into the renderer.
 */
package com.zenlerel.activity;

import android.content.Context;

import com.zenlerel.myapp;

import app.ui2.DragController;

public final class DragPositionListener implements DragController.PositionListener {
    public final AlignButtonListener listener;

    public DragPositionListener(AlignButtonListener alignButtonListener) {
        this.listener = alignButtonListener;
    }

    @Override
    public void onPositionChanged(float xOffset, float yOffset, float scale) {
        AlignButtonListener alignButtonListener = this.listener;
        // Keys end with the activity's aspectRatio. A 1080x2400 surface (ratio 2222) writes
        // "x偏移2222", "y偏移2222" and "缩放2222", so another screen shape keeps its own position.
        alignButtonListener.activity.getSharedPreferences("壁纸设置" + alignButtonListener.activity.wallpaperInfo.id, Context.MODE_MULTI_PROCESS).edit().putFloat("x偏移" + alignButtonListener.activity.aspectRatio, xOffset).putFloat("y偏移" + alignButtonListener.activity.aspectRatio, yOffset).putFloat("缩放" + alignButtonListener.activity.aspectRatio, scale).apply();
        // "设置变更" is raised only when the edited wallpaper is the current track.
        if (myapp.play_manager.getCurrentTrack() != null && alignButtonListener.activity.wallpaperInfo.id.equals(myapp.play_manager.getCurrentTrack().id)) {
            alignButtonListener.activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
        }
        // Writing the renderer fields directly lets the preview follow the drag without reloading
        // settings.
        alignButtonListener.activity.renderer.offsetX = xOffset;
        alignButtonListener.activity.renderer.offsetY = yOffset;
        alignButtonListener.activity.renderer.scale = scale;
    }
}
