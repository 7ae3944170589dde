/*
 * Detail screen for one imported wallpaper, found in a folder named by the "壁纸id" intent extra. It
 * reads that folder's info.json and cover, plays wallpaper.mp4 into a GLSurfaceView through
 * TextureRenderer, and lets the user change brightness, volume, position and background colour.
 * The string field currentPanel ("基本", "音量", "亮度" or "移动") records which bottom panel is showing
 * and drives back handling, pausing and touch forwarding. Per-wallpaper settings go to the file
 * "壁纸设置" plus the id; volume, the magnet flag and "设置变更" go to the shared "壁纸设置" file. The player
 * is released on pause and destroy, and reloaded on resume by a new VideoLoader thread.
 */
package com.zenlerel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;
import com.zenlerel.tools.wallpaper_start;
import com.zenlerel.ui.LineView;
import com.zenlerel.ui.VerticalSeekBar;

import display.CutoutHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

import media.VideoLoader;

import model.ImageWallpaperInfo;
import u3.PlayItem;

import app.ui2.DragController;
import app.ui2.TextureRenderer;
import app.ui2.ToastUtils;

import fileio.TextFiles;

public class LocalWallpaperInfoActivity extends AppCompatActivity {
    public TextureRenderer renderer;
    public GLSurfaceView glView;
    public AlertDialog colorDialog;
    public AppCompatImageView coverImage,volumeIcon, brightnessIcon, moveIcon, resetButton, magnetButton, confirmPositionButton,backgroundColorButton;
    public AppCompatTextView nameText, timeText, sizeText,volumeText, brightnessText, hintText;
    public RelativeLayout playMask, volumeLayout, brightnessLayout, basicLayout,setWallpaperButton;
    public AppCompatImageButton backButton, deleteButton;
    public VerticalSeekBar volumeSeekBar, brightnessSeekBar;
    public MediaPlayer mediaPlayer;
    public LineView alignLineView;
    public LinearLayout moveLayout;
    public DragController dragController;

    /**
     * Parsed with Color.parseColor when the colour dialog builds its swatches, so each entry must
     * be a form that method accepts. All the shown entries are six-digit "#RRGGBB".
     */
    public final String[] colorPresets = {
            "#1A1A26", "#000000", "#333333", "#555555", "#777777", "#999999", "#142334",
            "#481e1c", "#753117", "#945833", "#e3bd8d", "#f8b37f", "#134857",
            "#5d3131", "#606332", "#55bb8a", "#1ba784", "#b0d5df", "#125b9e",
            "#2376b7", "#869d9d", "#f8c387", "#d2b116", "#fecc11", "#5ca3e1",
            "#4dbeee", "#9992ff", "#8be4e0", "#d67e7d", "#ff5c91", "#C9FFFC",
            "#d0deaa", "#eFeCd6", "#f3f1e1", "#B8FFEA", "#ddEBdd"
    };

    /**
     * Null until onCreate parses info.json. The listeners read its id, so they rely on the folder
     * having existed.
     */
    public ImageWallpaperInfo wallpaperInfo;

    /**
     * Surface height over width, times 1000, with integer division. Used as the key suffix for
     * saved positions.
     */
    public int aspectRatio;
    public int surfaceWidth = 0, surfaceHeight = 0;
    /**
     * Both stay 0 until the player reports a size, which holds updateVideoScale back until then.
     */
    public int videoWidth = 0, videoHeight = 0;

    /**
     * Set only by onPause after the player is released. onResume therefore reloads after a pause,
     * but not right after onCreate, which already started a loader.
     */
    public boolean needReload = false;//需要重载
    /**
     * Set to true on the UI thread by RenderReadyTask.
     */
    public boolean rendered = false;
    /**
     * Kept in step with the visible layout by the panel openers, the confirm button and
     * onBackPressed.
     */
    public String currentPanel = "基本";

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rendered = false;
        getWindowManager().getDefaultDisplay().getHeight();
        Window window = getWindow();
        // Drawing under transparent status and navigation bars lets the preview fill the whole
        // screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        // Cutout mode is applied only from API 28, where display cutout attributes exist.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            CutoutHelper.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_local_wallpaper_info);

        // 初始化视图组件
        coverImage = findViewById(R.id.本地视频壁纸详情封面);
        nameText = findViewById(R.id.本地视频壁纸详情壁纸名称);
        glView = findViewById(R.id.本地视频壁纸详情视频播放);
        playMask = findViewById(R.id.本地视频壁纸详情播放遮罩);
        timeText = findViewById(R.id.本地视频壁纸详情壁纸时间);
        sizeText = findViewById(R.id.本地视频壁纸详情壁纸大小);
        volumeIcon = findViewById(R.id.本地视频壁纸详情音量图标);
        volumeLayout = findViewById(R.id.本地视频壁纸详情音量布局);
        basicLayout = findViewById(R.id.本地视频壁纸详情基本布局);
        volumeText = findViewById(R.id.本地视频壁纸详情音量);
        volumeSeekBar = findViewById(R.id.本地视频壁纸详情音量条);
        setWallpaperButton = findViewById(R.id.本地视频壁纸详情设为壁纸);
        brightnessIcon = findViewById(R.id.本地视频壁纸详情亮度图标);
        moveIcon = findViewById(R.id.本地视频壁纸详情移动图标);
        backButton = findViewById(R.id.本地视频壁纸详情返回);
        deleteButton = findViewById(R.id.本地视频壁纸详情删除);
        brightnessLayout = findViewById(R.id.本地视频壁纸详情亮度布局);
        brightnessText = findViewById(R.id.本地视频壁纸详情亮度);
        brightnessSeekBar = findViewById(R.id.本地视频壁纸详情亮度条);
        alignLineView = findViewById(R.id.本地视频壁纸详情对齐线);
        moveLayout = findViewById(R.id.本地视频壁纸详情移动布局);
        resetButton = findViewById(R.id.本地视频壁纸详情移动重置);
        magnetButton = findViewById(R.id.本地视频壁纸详情磁力开关);
        backgroundColorButton = findViewById(R.id.本地视频壁纸详情背景颜色);
        hintText = findViewById(R.id.本地视频壁纸详情音量提示);
        confirmPositionButton = findViewById(R.id.本地视频壁纸详情位置确定);

        // 初始化动态组件
        glView.setEGLContextClientVersion(2);
        // The renderer starts in continuous mode. Its ready callback, RenderReadyTask, later
        // switches it to on-demand.
        renderer = new TextureRenderer(new RenderReadyListener(this), glView);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // Only surfaceChanged does work: it records the surface size and re-fits the video.
        glView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                // Example: a 1080x2400 surface gives 2400*1000/1080 = 2222 after integer division.
                aspectRatio = height * 1000 / width;
                updateVideoScale();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Stored brightness defaults to 100, and the bar is set 10 below it to match the +10 in
        // onProgressChanged. So a stored 100 puts the bar at 90.
        brightnessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPanel = "亮度";
                basicLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessText.setText(getSharedPreferences("壁纸设置" + wallpaperInfo.id, MODE_MULTI_PROCESS).getInt("亮度", 100) + "%");
                brightnessSeekBar.setProgress(getSharedPreferences("壁纸设置" + wallpaperInfo.id, MODE_MULTI_PROCESS).getInt("亮度", 100) - 10);
            }
        });
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPanel = "音量";
                basicLayout.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.VISIBLE);
                // mixedAudio picks which of the two hint texts is shown.
                if (wallpaperInfo.mixedAudio) {
                    hintText.setText("提示：有的壁纸没有声音");
                } else {
                    hintText.setText("提示：这个壁纸没有声音");
                }
                // Volume is global: it is read from the shared file with a default of 0, not from
                // the per-wallpaper file.
                volumeText.setText(getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).getInt("音量", 0) + "%");
                volumeSeekBar.setProgress(getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).getInt("音量",0));
            }
        });
        moveIcon.setOnClickListener(new AlignButtonListener(this));

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset makes 10% the minimum. Progress 0 gives 10%, and progress 90 gives
                // 100% and renderer.brightness 1.0f.
                progress = progress + 10;
                brightnessText.setText(progress + "%");
                // This also runs for the setProgress call made when the panel opens, so opening
                // the panel writes the current value back.
                getSharedPreferences("壁纸设置" + wallpaperInfo.id, MODE_MULTI_PROCESS).edit().putInt("亮度", progress).apply();
                if (myapp.play_manager.getCurrentTrack() != null) {
                    if (wallpaperInfo.id.equals(myapp.play_manager.getCurrentTrack().id)) {
                        getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
                    }
                }
                if (renderer != null) {
                    renderer.brightness = progress * 0.01f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(progress + "%");
                // Saves the volume and raises "设置变更" on every change, without the current-track
                // check used for brightness and colour.
                getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).edit().putInt("音量", progress).apply();
                getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
                // Only a player that is already playing gets the new value; for example, 50 sets
                // 0.5f on both channels.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(progress * 0.01f, progress * 0.01f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Leaves the move panel the same way onBackPressed's "移动" branch does: on-demand
        // rendering, drag thread interrupted, basic layout restored.
        confirmPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderer.setRenderWhenDirty();
                if (dragController != null) {
                    dragController.thread.interrupt();
                }
                currentPanel = "基本";
                basicLayout.setVisibility(View.VISIBLE);
                moveLayout.setVisibility(View.GONE);
                alignLineView.setVisibility(View.GONE);
            }
        });
        // Resets only the controller's fields to scale 1 and zero offsets; nothing is written to
        // preferences here.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dragController != null) {
                    dragController.scale = 1f;
                    dragController.offsetY = 0f;
                    dragController.offsetX = 0f;
                }
            }
        });
        magnetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dragController != null) {
                    // Flips the stored flag. apply() updates the in-memory value at once, so the
                    // read on the next line already sees the new state. With the default of true,
                    // the first tap turns it off.
                    getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).edit().putBoolean("磁力开关", !getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).getBoolean("磁力开关", true)).apply();
                    if (getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).getBoolean("磁力开关", true)) {
                        magnetButton.setImageResource(R.drawable.magnetism_on);
                        dragController.magnetEnabled = true;
                        ToastUtils.showToast("边角对齐磁力辅助: 开");
                    } else {
                        magnetButton.setImageResource(R.drawable.magnetism_off);
                        dragController.magnetEnabled = false;
                        ToastUtils.showToast("边角对齐磁力辅助: 关");
                    }
                }
            }
        });
        backgroundColorButton.setOnClickListener(new ColorPickerClickListener(this));
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queues this wallpaper on play_manager by id, calls wallpaper_start.start, then
                // closes the screen.
                PlayItem playItem = new PlayItem();
                playItem.id = wallpaperInfo.id;
                myapp.play_manager.addTrack(playItem);
                wallpaper_start.start(LocalWallpaperInfoActivity.this);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder customizeDialog = new androidx.appcompat.app.AlertDialog.Builder(LocalWallpaperInfoActivity.this);
                customizeDialog.setMessage("确定要删除吗?");
                customizeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Runs only after confirmation. It deletes the folder, clears this
                        // wallpaper's settings file, removes it from play_manager, and sends a
                        // local "壁纸删除" broadcast before finishing.
                        File folder = new File(getFilesDir() + "/wallpaper_import/" + getIntent().getStringExtra("壁纸id") + "/");
                        if (folder.exists()) {
                            FileUtils.deleteDir(folder);
                        }
                        getSharedPreferences("壁纸设置" + wallpaperInfo.id, MODE_MULTI_PROCESS).edit().clear().apply();
                        PlayItem playItem = new PlayItem();
                        playItem.id = wallpaperInfo.id;
                        myapp.play_manager.removeTrack(playItem);
                        Intent intent = new Intent();
                        intent.setAction("壁纸删除");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(LocalWallpaperInfoActivity.this).sendBroadcast(intent);
                        finish();
                    }
                });
                customizeDialog.setNegativeButton("取消", new CancelDialogListener());
                androidx.appcompat.app.AlertDialog dialog2 = customizeDialog.create();
                dialog2.show();
            }
        });

        // The muted icon shows when the stored global volume is 0; onBackPressed repeats this
        // check when leaving the volume panel.
        if (getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).getInt("音量", 0) == 0) {
            volumeIcon.setImageResource(R.drawable.volume_none);
        } else {
            volumeIcon.setImageResource(R.drawable.volume);
        }

        File wallpaperDir = new File(getFilesDir() + "/wallpaper_import/" + getIntent().getStringExtra("壁纸id") + "/");
        // If the folder is missing, the screen shows a toast and finishes, leaving wallpaperInfo
        // null.
        if (wallpaperDir.exists()) {
            wallpaperInfo = ImageWallpaperInfo.parse(TextFiles.readText(getFilesDir() + "/wallpaper_import/" + getIntent().getStringExtra("壁纸id") + "/info.json"));
            // The cover is loaded through Glide with BlurTransformation(1, 8) applied.
            com.bumptech.glide.Glide.with(this).load(getFilesDir() + "/wallpaper_import/" + getIntent().getStringExtra("壁纸id") + "/cover.webp").apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BlurTransformation(1, 8))).into(coverImage);
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            // time is used as milliseconds since the epoch and shown as yyyy-MM-dd.
            date.setTime(wallpaperInfo.time);
            timeText.setText(simpleDateFormat.format(date));
            nameText.setText(wallpaperInfo.name);
            // size is divided by 1024 and shown with two decimals; for example, 5120 shows
            // "5.00MB".
            String size = String.format("%.2f", wallpaperInfo.size * 1.0 / 1024) + "MB";
            sizeText.setText(size);
            String loadPath = getFilesDir() + "/wallpaper_import/" + getIntent().getStringExtra("壁纸id") + "/wallpaper.mp4";
            // Loading runs on its own thread so onCreate returns without waiting for the video.
            new Thread(new VideoLoader(this, loadPath)).start();
        } else {
            ToastUtils.showToast("壁纸不存在");
            finish();
        }
    }

    // 设置播放器回调
    public final void setupMediaPlayer() {
        // Requires mediaPlayer to be non-null. A size change records the video dimensions and
        // calls updateVideoScale, the same step surfaceChanged takes, so the fit is right
        // whichever of the two arrives last.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                if (LocalWallpaperInfoActivity.this.mediaPlayer != null) {
                    videoWidth = LocalWallpaperInfoActivity.this.mediaPlayer.getVideoWidth();
                    videoHeight = LocalWallpaperInfoActivity.this.mediaPlayer.getVideoHeight();
                    updateVideoScale();
                }
            }
        });
        // Playback starts once preparation finishes, unless the player was released in the
        // meantime.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
        // The renderer reports back through onFrameDrawn, which fades out the play mask.
        FrameDrawnCallback callback = new FrameDrawnCallback(this);
        renderer.releasePending = true;
        renderer.frameDrawnListener = callback;
        // Loops the video by seeking to 0 and starting again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });
        // The player is released and the field nulled. Returning false makes MediaPlayer call the
        // completion listener, which then finds null and does not restart.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return false;
            }
        });
    }

    /**
     * Resets the quad, then stretches one axis past 1 and keeps the other at 1, chosen by
     * comparing the video's height/width with the surface's.
     */
    public final void updateVideoScale() {
        // Returns until both the surface size and the video size are known; whichever arrives
        // later does the work.
        if (videoWidth == 0 || videoHeight == 0 || surfaceWidth == 0 || surfaceHeight == 0) return;
        if (renderer != null) {
            renderer.initQuad(1.0F);
            // Example: a 1920x1080 video on a 1080x2400 surface gives 0.5625 < 2.22, so scaleX =
            // 1920*2400/1080/1080 ≈ 3.95 and scaleY = 1. A 1080x2400 video on a 1080x1920 surface
            // takes the else branch, with scaleY = 2400*1080/1080/1920 = 1.25.
            if (videoHeight * 1f / videoWidth < surfaceHeight * 1f / surfaceWidth) {
                renderer.scaleX = videoWidth * 1f * surfaceHeight / videoHeight / surfaceWidth;
                renderer.scaleY = 1f;
            } else {
                renderer.scaleX = 1f;
                renderer.scaleY = videoHeight * 1f * surfaceWidth / videoWidth / surfaceHeight;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // An open panel is closed first; for "移动" this also interrupts the drag thread and stops
        // continuous rendering.
        if (!currentPanel.equals("基本")) {
            onBackPressed();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Makes the next onResume start a new VideoLoader.
        needReload = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needReload) {
            String loadPath = getFilesDir() + "/wallpaper_import/" + getIntent().getStringExtra("壁纸id") + "/wallpaper.mp4";
            new Thread(new VideoLoader(this, loadPath)).start();
            needReload = false;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // AlignButtonListener sets dragController before currentPanel becomes "移动", so it exists
        // here.
        if (currentPanel.equals("移动")) {
            dragController.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onBackPressed() {
        // Back first closes whichever panel is open and returns to "基本"; only from "基本" does it
        // finish the activity.
        if (currentPanel.equals("音量")) {
            currentPanel = "基本";
            basicLayout.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.GONE);
            // Refreshes the icon in case the volume reached or left 0 while the panel was open.
            if (getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS).getInt("音量", 0) == 0) {
                volumeIcon.setImageResource(R.drawable.volume_none);
            } else {
                volumeIcon.setImageResource(R.drawable.volume);
            }
        } else if (currentPanel.equals("亮度")) {
            currentPanel = "基本";
            basicLayout.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.GONE);
        } else if (currentPanel.equals("移动")) {
            renderer.setRenderWhenDirty();
            if (dragController != null) {
                dragController.thread.interrupt();
            }
            currentPanel = "基本";
            basicLayout.setVisibility(View.VISIBLE);
            moveLayout.setVisibility(View.GONE);
            alignLineView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
