/*
 * Enters the "移动" panel. It builds a fresh DragController around the activity's renderer and
 * current surface size, wires it to a DragPositionListener, and starts a DragLoop thread for it.
 * The magnet flag is read from the shared "壁纸设置" file, defaults to on, and sets both the button
 * icon and the controller. While currentPanel is "移动", the activity forwards touches to this
 * controller.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.zenlerel.R;

import app.ui2.DragController;
import app.ui2.DragLoop;

public final class AlignButtonListener implements View.OnClickListener {
    public final LocalWallpaperInfoActivity activity;

    public AlignButtonListener(LocalWallpaperInfoActivity localWallpaperInfoActivity) {
        this.activity = localWallpaperInfoActivity;
    }

    @Override
    public void onClick(View view) {
        LocalWallpaperInfoActivity localWallpaperInfoActivity = this.activity;
        // Each click replaces any earlier controller. surfaceWidth and surfaceHeight stay 0 until
        // surfaceChanged has run.
        localWallpaperInfoActivity.dragController = new DragController(localWallpaperInfoActivity.renderer, localWallpaperInfoActivity.surfaceWidth, localWallpaperInfoActivity.surfaceHeight, new DragPositionListener(this));
        if (this.activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getBoolean("磁力开关", true)) {
            this.activity.magnetButton.setImageResource(R.drawable.magnetism_on);
            this.activity.dragController.magnetEnabled = true;
        } else {
            this.activity.magnetButton.setImageResource(R.drawable.magnetism_off);
            this.activity.dragController.magnetEnabled = false;
        }
        // Continuous rendering keeps frames coming during the drag. Leaving the panel calls
        // setRenderWhenDirty to switch back.
        this.activity.renderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        DragController controller = this.activity.dragController;
        Thread thread = new Thread(new DragLoop(controller));
        // The thread is stored on the controller before it starts, so the confirm button and
        // onBackPressed can interrupt it.
        controller.thread = thread;
        thread.start();
        this.activity.currentPanel = "移动";
        this.activity.basicLayout.setVisibility(View.GONE);
        this.activity.moveLayout.setVisibility(View.VISIBLE);
        this.activity.alignLineView.setVisibility(View.VISIBLE);
    }
}
