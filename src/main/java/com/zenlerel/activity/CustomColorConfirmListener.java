/*
 * Applies a colour typed into the dialog. It normalises the text, parses it, and sets it as the
 * renderer's clear colour. It then saves it as this wallpaper's "背景颜色" and raises "设置变更" in the
 * shared "壁纸设置" file when this wallpaper is the current track.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.zenlerel.myapp;

public final class CustomColorConfirmListener implements View.OnClickListener {
    public final ColorPickerClickListener picker;
    public final EditText text;

    public CustomColorConfirmListener(ColorPickerClickListener colorPickerClickListener, EditText editText) {
        this.picker = colorPickerClickListener;
        this.text = editText;
    }

    @Override
    public void onClick(View view) {
        ColorPickerClickListener colorPickerClickListener = this.picker;
        // Spaces are removed and a missing '#' is added, so "ff 5c 91" becomes "#ff5c91".
        String colorString = this.text.getText().toString().replace(" ", "");
        if (!colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        // If parseColor throws on text it cannot read, the catch skips every later step: nothing
        // is applied or saved, and the dialog stays open.
        try {
            int color = Color.parseColor(colorString);
            colorPickerClickListener.activity.renderer.setClearColor(color);
            colorPickerClickListener.activity.getSharedPreferences("壁纸设置" + colorPickerClickListener.activity.wallpaperInfo.id, Context.MODE_MULTI_PROCESS).edit().putInt("背景颜色", color).apply();
            if (myapp.play_manager.getCurrentTrack() != null && colorPickerClickListener.activity.wallpaperInfo.id.equals(myapp.play_manager.getCurrentTrack().id)) {
                colorPickerClickListener.activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
            }
            colorPickerClickListener.activity.colorDialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
