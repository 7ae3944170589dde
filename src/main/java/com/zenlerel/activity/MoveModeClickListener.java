/*
 * Enters move mode, in which the user drags and scales the video within the surface. A
 * DragController is built over the renderer and the current surface size. Its position callback
 * saves x, y and scale into the wallpaper's own preferences under keys ending in aspectKey,
 * applies them to the renderer and raises the change flag when this wallpaper is playing.
 * Rendering switches to continuous and a DragLoop thread starts. The activity's confirm button and
 * back handling interrupt that thread and restore render-when-dirty.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.zenlerel.R;
import com.zenlerel.myapp;

import u3.PlayItem;

import app.ui2.DragController;
import app.ui2.DragLoop;

public final class MoveModeClickListener implements View.OnClickListener {
    private final VideoWallpaperInfoActivity activity;

    public MoveModeClickListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new controller is made on every click and replaces the previous one. onTouchEvent
        // feeds it events while mode is "移动".
        activity.dragController = new DragController(activity.renderer, activity.surfaceWidth, activity.surfaceHeight, new DragController.PositionListener() {
            @Override
            public void onPositionChanged(float x, float y, float s) {
                activity.getSharedPreferences("壁纸设置"+activity.info.id,Context.MODE_MULTI_PROCESS).edit().putFloat("x偏移"+activity.aspectKey,x).putFloat("y偏移"+activity.aspectKey,y).putFloat("缩放"+activity.aspectKey,s).apply();
                activity.renderer.offsetX = x;
                activity.renderer.offsetY = y;
                activity.renderer.scale = s;
                PlayItem currentTrack =  myapp.play_manager.getCurrentTrack();
                if(currentTrack!=null){
                    if(activity.info.id.equals(currentTrack.id)) {
                        activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
                    }
                }}
        });
        // The magnet switch lives in the shared file, default true. The icon and the controller
        // are set from it here so both match the stored value.
        if(activity.getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getBoolean("磁力开关",true)){
            activity.magnetSwitch.setImageResource(R.drawable.magnetism_on);
            activity.dragController.magnetEnabled = true;
        }else{
            activity.magnetSwitch.setImageResource(R.drawable.magnetism_off);
            activity.dragController.magnetEnabled = false;
        }
        activity.renderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        DragController controller = activity.dragController;
        controller.thread = new Thread(new DragLoop(controller));
        controller.thread.start();
        activity.mode = "移动";
        activity.basicLayout.setVisibility(View.GONE);
        activity.moveLayout.setVisibility(View.VISIBLE);
        activity.alignLine.setVisibility(View.VISIBLE);
    }
}
