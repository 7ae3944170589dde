/*
 * Applies one preset swatch colour. It sets the renderer's clear colour, saves it as this
 * wallpaper's "背景颜色", raises "设置变更" when the wallpaper is the current track, and closes the
 * dialog. These are the same steps as the custom confirm path, but the colour was already parsed,
 * so nothing here can fail to parse.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.view.View;

import com.zenlerel.myapp;

public final class PresetColorClickListener implements View.OnClickListener {
    public final int color;
    public final ColorPickerClickListener picker;

    public PresetColorClickListener(ColorPickerClickListener colorPickerClickListener, int color) {
        this.picker = colorPickerClickListener;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        ColorPickerClickListener colorPickerClickListener = this.picker;
        colorPickerClickListener.activity.renderer.setClearColor(color);
        colorPickerClickListener.activity.getSharedPreferences("壁纸设置" + colorPickerClickListener.activity.wallpaperInfo.id, Context.MODE_MULTI_PROCESS).edit().putInt("背景颜色", color).apply();
        if (myapp.play_manager.getCurrentTrack() != null && colorPickerClickListener.activity.wallpaperInfo.id.equals(myapp.play_manager.getCurrentTrack().id)) {
            colorPickerClickListener.activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
        }
        colorPickerClickListener.activity.colorDialog.dismiss();
    }
}
