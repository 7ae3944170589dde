/*
 * Lets the user pick the background (clear) color drawn behind the video, either from a grid of
 * preset swatches or from a typed hex string. Each click builds and shows a new dialog and stores
 * it in activity.colorDialog, so that both kinds of listener can dismiss it once a color is
 * chosen. An accepted color is applied to the live renderer and saved under "背景颜色" in the
 * per-wallpaper "壁纸设置"+id preferences. When that wallpaper is the play manager's current track,
 * the shared "设置变更" flag is also raised in the common "壁纸设置" file.
 */
package com.zenlerel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.DensityUtil;
import com.zenlerel.ui.bqViewGroup;

import u3.PlayItem;

public final class BackgroundColorClickListener implements View.OnClickListener {
    private final VideoWallpaperInfoActivity activity;

    public BackgroundColorClickListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.BackgroundColorDialog);
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_background_choose, null);
        EditText text = (EditText) dialogView.findViewById(R.id.颜色自定义输入框);
        TextView done = dialogView.findViewById(R.id.颜色自定义确认);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed and a missing '#' is added before parsing, so typing "ff 5c
                // 91" becomes "#ff5c91".
                String colorString = text.getText().toString().replace(" ","");
                if(!colorString.startsWith("#")){
                    colorString = "#"+colorString;
                }
                try {
                    // Color.parseColor throws on text it cannot read, such as "#12345". The catch
                    // below then skips every later step, so nothing is saved and the dialog stays
                    // open for another try.
                    int color = Color.parseColor(colorString);
                    activity.renderer.setClearColor(color);
                    activity.getSharedPreferences("壁纸设置"+activity.info.id,Context.MODE_MULTI_PROCESS).edit().putInt("背景颜色",color).apply();
                    PlayItem currentTrack =  myapp.play_manager.getCurrentTrack();
                    if(currentTrack!=null){
                        if(activity.info.id.equals(currentTrack.id)) {
                            activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
                        }
                    }
                    activity.colorDialog.dismiss();
                }catch (Exception ignored){}
            }
        });
        bqViewGroup viewGroup = dialogView.findViewById(R.id.颜色选择容器);
        // Each entry of activity.colors gets one 30 dp square swatch in the container, painted
        // with that entry.
        for (int i=0;i<activity.colors.length;i++) {
            TextView tag = new TextView(activity);
            tag.setText("");
            tag.getLayoutParams();
            tag.setGravity(Gravity.CENTER);
            tag.setWidth(DensityUtil.dpToPx(activity, 30));
            tag.setHeight(DensityUtil.dpToPx(activity, 30));
            String hex = activity.colors[i];
            tag.setBackgroundColor(Color.parseColor(hex));
            tag.setTextSize(13);
            // The color is parsed once per swatch and captured in a final local. Each listener
            // therefore applies its own entry and does not depend on the loop index.
            final int mColor = Color.parseColor(hex);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A swatch saves its color for this wallpaper only, flags the change when this
                    // wallpaper is playing, and closes the dialog.
                    activity.renderer.setClearColor(mColor);
                    activity.getSharedPreferences("壁纸设置"+activity.info.id,Context.MODE_MULTI_PROCESS).edit().putInt("背景颜色",mColor).apply();
                    PlayItem currentTrack =  myapp.play_manager.getCurrentTrack();
                    if(currentTrack!=null && activity.info.id.equals(currentTrack.id)){
                        activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
                    }
                    activity.colorDialog.dismiss();
                }
            });
            viewGroup.addView(tag);
        }
        dialog.setView(dialogView);
        // Kept on the activity because the confirm and swatch listeners dismiss the dialog through
        // this field. Each click replaces it with a fresh dialog.
        activity.colorDialog = dialog.create();
        activity.colorDialog.show();
    }
}
