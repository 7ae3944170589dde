/*
 * Shows one video wallpaper. It plays either an online preview streamed through the proxy or, when
 * a folder for the id exists under files/wallpaper_downloaded, the downloaded info.json, cover and
 * mp4. onCreate binds the views, connects the GLSurfaceView to a TextureRenderer, wires the
 * handlers and starts InfoLoadRunnable. loadVideo passes a path to LoadVideoRunnable, which waits
 * for the renderer and builds the player. The string fields downloadState and mode steer most
 * handlers. Per-wallpaper settings live in the "壁纸设置"+id preferences, while volume and the magnet
 * switch are shared. The player is released on every pause and rebuilt on resume.
 */
package com.zenlerel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui2.DragController;
import app.ui2.LoadingDialog;
import app.ui2.TagClickableSpan;
import app.ui2.TextureRenderer;
import app.ui2.ToastUtils;

import adapter.ResolutionAdapter;
import adapter.VideoWallpaperAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.FileUtils;
import com.zenlerel.tools.PendingUploader;
import com.zenlerel.tools.wallpaper_start;
import com.zenlerel.ui.LineView;
import com.zenlerel.ui.VerticalSeekBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import jp.wasabeef.glide.transformations.BlurTransformation;

import base.BaseActivity;

import display.CutoutHelper;

import download.DownloadTask;

import fileio.TextFiles;

import java.io.File;
import java.util.ArrayList;

import handlers.AlipaySelectListener;
import handlers.BuyDialogCancelListener;
import handlers.BuyDialogCloseListener;
import handlers.DownloadRunnable;
import handlers.FavoriteRunnable;
import handlers.FollowRunnable;
import handlers.InfoLoadRunnable;
import handlers.PayCheckRunnable;
import handlers.PayConfirmListener;
import handlers.RecommendExposureListener;
import handlers.ResolutionDialogCancelListener;
import handlers.ResolutionDialogCloseListener;
import handlers.ResolutionDialogHolder;
import handlers.UnfavoriteRunnable;
import handlers.UnfollowRunnable;
import handlers.WechatPaySelectListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import u3.PlayItem;
import model.TagItem;
import model.TagRange;
import model.WallpaperInfo;

/**
 * Many fields are public because separate listener and runnable classes receive this activity and
 * read or write its fields directly.
 */
public class VideoWallpaperInfoActivity extends BaseActivity {
    /**
     * Set by BackgroundColorClickListener each time it opens, so the dialog's own listeners can
     * dismiss the current one.
     */
    public AlertDialog colorDialog;
    public AppCompatImageView authorAvatar,coverImage,resolutionSwitchIcon,favoriteIcon,volumeIcon,brightnessIcon,moveIcon,moveReset,magnetSwitch,backgroundColorButton,positionConfirm,swipeUpHint;
    public AppCompatTextView authorName,wallpaperName,resolutionText,followButton,wallpaperTime,wallpaperSize,volumeText,volumeTip,downloadText,brightnessText,noRecommendText,priceText;
    public LinearLayout bottomSheet,resolutionSwitch,moveLayout;
    public RelativeLayout volumeLayout,basicLayout,downloadButton,brightnessLayout;
    public AppCompatImageButton backButton,deleteButton,shareButton;
    public VerticalSeekBar volumeSeekBar,brightnessSeekBar;
    public GLSurfaceView videoView;
    /**
     * Kept so that onActivityResult and onResume can cancel it. It is null until the first buy
     * dialog is built.
     */
    public BottomSheetDialog buyDialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public ImageView sheetClose;
    public RecyclerView recommendList;
    public RelativeLayout playMask;
    public LineView alignLine;
    /**
     * Items handed to VideoWallpaperAdapter the first time an upward drag passes screenHeight/20.
     * If the list is still empty at that moment, the no-recommendation text shows instead, and the
     * check is not repeated.
     */
    public final ArrayList recommendations = new ArrayList<>();
    /**
     * Created once in onCreate. LoadVideoRunnable takes its SurfaceTexture to build each player's
     * Surface.
     */
    public TextureRenderer renderer;
    /**
     * Null whenever no player exists: before the first load, and after onPause, onDestroy, onError
     * or a source that fails to open. Callbacks test for null before using it.
     */
    public IjkMediaPlayer player;
    public ArrayList resolutions;
    /**
     * Null until the local info.json is parsed or the info load fills it. Several handlers check
     * for null before reading it.
     */
    public WallpaperInfo info;
    public BroadcastReceiver refreshReceiver;
    public DownloadTask downloadTask;
    /**
     * Replaced each time move mode is entered and null before that. The reset, magnet, confirm and
     * back handlers check it.
     */
    public DragController dragController;
    public final String[] colors = {"#1A1A26", "#000000", "#333333", "#555555", "#777777", "#999999", "#142334", "#481e1c",
            "#753117", "#945833", "#e3bd8d", "#f8b37f", "#134857", "#5d3131", "#606332", "#55bb8a", "#1ba784",
            "#b0d5df", "#125b9e", "#2376b7", "#869d9d", "#f8c387", "#d2b116", "#fecc11", "#5ca3e1", "#4dbeee",
            "#9992ff", "#8be4e0", "#d67e7d", "#ff5c91", "#C9FFFC", "#d0deaa", "#eFeCd6", "#f3f1e1", "#B8FFEA",
            "#ddEBdd"};
    /**
     * Surface size from surfaceChanged. It stays zero until the first call, and updateVideoScale
     * waits for nonzero values.
     */
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    /**
     * Video size from the player's size callback, zero until known.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public boolean favoriting = false;//执行收藏中
    public boolean downloading = false;//执行下载中
    public boolean resolutionSwitching = false;//执行分辨率切换中
    public boolean needRefresh = false;//更新信息
    public boolean recommendLoaded = false;
    public boolean paused = false;
    /**
     * Set on the UI thread by RendererCallback and polled by LoadVideoRunnable's background
     * thread.
     */
    public boolean rendererReady = false;
    public boolean loadFlag = false;
    public boolean following = false;//执行关注中
    public boolean unfollowing = false;//执行取消关注中
    /**
     * Either "网络未下载" (online preview) or "网络已下载". It is set only through showOnlineState and
     * showDownloadedState, and it chooses the video source, the download button's action and the
     * available menus.
     */
    public String downloadState = "网络未下载";
    /**
     * Names the control layer on show: "基本" for the base layout, or "音量", "亮度" or "移动".
     * onBackPressed steps back to "基本", and onTouchEvent drives the sheet only in "基本".
     */
    public String mode = "基本";
    /**
     * touchStartY is where the gesture began and lastTouchY is the previous event's position.
     * onTouchEvent measures the swipe distance from the first and the per-move change from the
     * second.
     */
    public float touchStartY;
    public float lastTouchY;
    /**
     * Display height in pixels, read once in onCreate. It sets the sheet height and the swipe
     * thresholds.
     */
    public int screenHeight;
    /**
     * Computed as height*1000/width in integer math, so 2400 by 1080 gives 2222. It is appended to
     * the offset and scale preference keys so that each aspect ratio keeps its own placement.
     */
    public int aspectKey;
    public int payMethod = 0;
    public boolean paying = false;
    /**
     * onResume runs the payment check only when payReturned is true and payOrder is non-empty, and
     * clears payReturned first so the check runs once.
     */
    public boolean payReturned = false;//支付返回
    public String payOrder = "";
    /**
     * Shown while PayCheckRunnable checks a returned payment.
     */
    public LoadingDialog loadingDialog;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendLoaded = false;
        rendererReady = false;
        loadFlag = false;
        favoriting = false;
        downloading = false;
        payMethod = 0;
        paying = false;
        payReturned = false;
        payOrder = "";
        loadingDialog = new LoadingDialog(VideoWallpaperInfoActivity.this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int sdk = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // The translucent bar flags are dropped, and the layout extends behind transparent status
        // and navigation bars so the video can fill the screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        // CutoutHelper changes a copy of the window attributes, which takes effect only once it is
        // written back with setAttributes.
        if(sdk>=Build.VERSION_CODES.P){
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            CutoutHelper.applyCutoutMode(attributes);
            getWindow().setAttributes(attributes);
        }
        setContentView(R.layout.activity_video_wallpaper_info);
        TextView testText = findViewById(R.id.视频壁纸测试);
        coverImage=(AppCompatImageView) findViewById(R.id.视频壁纸详情封面);
        bottomSheet=(LinearLayout) findViewById(R.id.视频壁纸详情底部抽屉);
        sheetClose=(ImageView) findViewById(R.id.视频壁纸详情底部抽屉状态栏关闭);
        recommendList=(RecyclerView) findViewById(R.id.视频壁纸详情底部抽屉列表);
        authorAvatar=(AppCompatImageView) findViewById(R.id.视频壁纸详情作者头像);
        authorName=(AppCompatTextView) findViewById(R.id.视频壁纸详情作者名称);
        wallpaperName=(AppCompatTextView) findViewById(R.id.视频壁纸详情壁纸名称);
        resolutionText=(AppCompatTextView) findViewById(R.id.视频壁纸详情分辨率文本);
        resolutionSwitchIcon=(AppCompatImageView) findViewById(R.id.视频壁纸详情分辨率可切换);
        followButton=(AppCompatTextView) findViewById(R.id.视频壁纸详情作者关注);
        favoriteIcon=(AppCompatImageView) findViewById(R.id.视频壁纸详情收藏图标);
        videoView=(GLSurfaceView) findViewById(R.id.视频壁纸详情视频播放);
        playMask=(RelativeLayout) findViewById(R.id.视频壁纸详情播放遮罩);
        wallpaperTime=(AppCompatTextView) findViewById(R.id.视频壁纸详情壁纸时间);
        wallpaperSize=(AppCompatTextView) findViewById(R.id.视频壁纸详情壁纸大小);
        resolutionSwitch=(LinearLayout) findViewById(R.id.视频壁纸详情分辨率切换);
        volumeIcon=(AppCompatImageView) findViewById(R.id.视频壁纸详情音量图标);
        volumeLayout=(RelativeLayout) findViewById(R.id.视频壁纸详情音量布局);
        basicLayout=(RelativeLayout) findViewById(R.id.视频壁纸详情基本布局);
        volumeText=(AppCompatTextView) findViewById(R.id.视频壁纸详情音量);
        volumeTip=(AppCompatTextView) findViewById(R.id.视频壁纸详情音量提示);
        volumeSeekBar=(VerticalSeekBar) findViewById(R.id.视频壁纸详情音量条);
        downloadButton=(RelativeLayout) findViewById(R.id.视频壁纸详情下载);
        downloadText=(AppCompatTextView) findViewById(R.id.视频壁纸详情下载文本);
        brightnessIcon=(AppCompatImageView) findViewById(R.id.视频壁纸详情亮度图标);
        moveIcon=(AppCompatImageView) findViewById(R.id.视频壁纸详情移动图标);
        backButton=(AppCompatImageButton) findViewById(R.id.视频壁纸详情返回);
        deleteButton=(AppCompatImageButton) findViewById(R.id.视频壁纸详情删除);
        shareButton=(AppCompatImageButton) findViewById(R.id.视频壁纸详情分享);
        brightnessLayout=(RelativeLayout)findViewById(R.id.视频壁纸详情亮度布局);
        brightnessText=(AppCompatTextView) findViewById(R.id.视频壁纸详情亮度);
        brightnessSeekBar=(VerticalSeekBar) findViewById(R.id.视频壁纸详情亮度条);
        alignLine=(LineView)findViewById(R.id.视频壁纸详情对齐线);
        moveLayout=(LinearLayout) findViewById(R.id.视频壁纸详情移动布局);
        moveReset=(AppCompatImageView) findViewById(R.id.视频壁纸详情移动重置);
        magnetSwitch=(AppCompatImageView) findViewById(R.id.视频壁纸详情磁力开关);
        backgroundColorButton=(AppCompatImageView) findViewById(R.id.视频壁纸详情背景颜色);
        noRecommendText= findViewById(R.id.视频壁纸详情底部抽屉暂无推荐);
        positionConfirm=(AppCompatImageView) findViewById(R.id.视频壁纸详情位置确定);
        swipeUpHint=(AppCompatImageView) findViewById(R.id.视频壁纸详情上划更多推荐);
        priceText=findViewById(R.id.视频壁纸详情价格);
        //====
        videoView.setEGLContextClientVersion(2);
        renderer= new TextureRenderer(new RendererCallback(VideoWallpaperInfoActivity.this),videoView);
        videoView.setRenderer(renderer);
        videoView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Each size change refreshes aspectKey and the video scale. The offsets saved for
                // the new aspectKey are read by LoadVideoRunnable, not here.
                surfaceWidth = width;
                surfaceHeight = height;
                aspectKey = height*1000/width;
                updateVideoScale();
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }});
        //===
        resolutionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resolution switch works only for the online preview. resolutionSwitching
                // keeps onTouchEvent from moving the sheet while the dialog is open.
                if(downloadState.equals("网络未下载")){
                    resolutionSwitching = true;
                    BottomSheetDialog dialog = new BottomSheetDialog(VideoWallpaperInfoActivity.this, R.style.BottomSheetDialog);
                    dialog.setContentView(R.layout.dialog_wallpaper_res_switch);
                    dialog.setCancelable(true);
                    dialog.setOnCancelListener(new ResolutionDialogCancelListener(VideoWallpaperInfoActivity.this));
                    RecyclerView list = (RecyclerView) dialog.findViewById(R.id.壁纸分辨率切换弹窗列表);
                    LinearLayoutManager manager = new LinearLayoutManager(VideoWallpaperInfoActivity.this, RecyclerView.VERTICAL,false);
                    ResolutionAdapter adapter = new ResolutionAdapter(VideoWallpaperInfoActivity.this, resolutions,new ResolutionDialogHolder(VideoWallpaperInfoActivity.this,dialog));
                    list.setLayoutManager(manager);
                    list.setAdapter(adapter);
                    AppCompatImageView close = (AppCompatImageView) dialog.findViewById(R.id.壁纸分辨率切换弹窗关闭);
                    close.setOnClickListener(new ResolutionDialogCloseListener(VideoWallpaperInfoActivity.this,dialog));
                    dialog.show();
                }
            }
        });
        //====底部抽屉
        bottomSheetBehavior =  BottomSheetBehavior.from(bottomSheet);
        // The sheet starts hidden with zero peek height and is capped at 85 percent of the screen
        // height. onTouchEvent resizes its peek by hand only when the state is collapsed.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(0,false);//收起抽屉
        bottomSheet.getLayoutParams().height=(int) (screenHeight*0.85);//设置抽屉最高高度
        //
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheetView, int newState) {
                // Once the library takes over the drag, the hand-set peek is dropped and the swipe
                // is recorded. This stops FirstFrameListener from showing the hint again.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setPeekHeight(0,false);
                    swipeUpHint.setVisibility(View.GONE);
                    getSharedPreferences("上划设置",Context.MODE_PRIVATE).edit().putBoolean("已上划",true).apply();
                }else if(newState==BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheet.setAlpha(1f);
                }
            }

            @Override
            public void onSlide(View bottomSheetView, float slideOffset) {

            }
        };
        bottomSheetBehavior.addBottomSheetCallback(callback);
        //====
        sheetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Peek is reset to 0 before collapsing, so the collapsed sheet is out of sight and
                // ready for the next hand-driven drag.
                bottomSheetBehavior.setPeekHeight(0,false);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no login, so the tap opens the login screen instead.
                SharedPreferences userPrefs = getSharedPreferences("用户",Context.MODE_PRIVATE);
                String token = userPrefs.getString("token","");
                if(token.equals("")){
                    Intent intent = new Intent();
                    intent.setClass(VideoWallpaperInfoActivity.this,LoginOrSignActivity.class);
                    startActivity(intent);
                }else{
                    // info.favorited chooses between unfavorite and favorite. While favoriting is
                    // true, further taps start no new request.
                    if(info.favorited){
                        if(!favoriting){
                            favoriting = true;
                            Thread thread = new Thread(new UnfavoriteRunnable(VideoWallpaperInfoActivity.this));
                            thread.start();
                        }
                    }else{
                        if(!favoriting){
                            favoriting = true;
                            Thread thread = new Thread(new FavoriteRunnable(VideoWallpaperInfoActivity.this));
                            thread.start();
                        }
                    }

                }

            }
        });
        brightnessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brightness is stored as a percentage from 10 to 100, and the bar runs 10 lower.
                // A saved 60 sets progress 50 and the text "60%", and the default is 100.
                mode = "亮度";
                basicLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessText.setText(getSharedPreferences("壁纸设置"+info.id,Context.MODE_MULTI_PROCESS).getInt("亮度", 100)+"%");
                brightnessSeekBar.setProgress(getSharedPreferences("壁纸设置"+info.id,Context.MODE_MULTI_PROCESS).getInt("亮度", 100)-10);
            }
        });
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "音量";
                basicLayout.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.VISIBLE);
                if(info.video.hasSound){
                    volumeTip.setText("提示：有的壁纸没有声音");
                }else{
                    volumeTip.setText("提示：这个壁纸没有声音");
                }

                // Volume is read from the shared file, not the per-wallpaper one, so every
                // wallpaper uses the same value.
                volumeText.setText(getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getInt("音量",0)+"%");
                volumeSeekBar.setProgress(getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getInt("音量",0));
            }
        });
        moveIcon.setOnClickListener(new MoveModeClickListener(VideoWallpaperInfoActivity.this));
        //
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps back by adding 10, so bar position 0 gives 10% and a renderer
                // brightness of 0.1.
                brightnessText.setText((progress+10)+"%");
                getSharedPreferences("壁纸设置"+info.id,Context.MODE_MULTI_PROCESS).edit().putInt("亮度",(progress+10)).apply();
                PlayItem currentTrack =  myapp.play_manager.getCurrentTrack();
                if(currentTrack!=null){
                    if(info.id.equals(currentTrack.id)) {
                        getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).apply();
                    }
                }
                if (renderer != null) {
                    // The renderer changes at once, and LoadVideoRunnable applies the saved value
                    // again on the next load.
                    renderer.brightness = (progress + 10) * 0.01f;
                }
            } // 开始拖动时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {} // 停止拖动时调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(progress+"%");
                // Unlike brightness, volume raises the shared change flag on every move, whichever
                // wallpaper is playing.
                getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).edit().putInt("音量",progress).apply();
                getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更",true).apply();
                if(player!=null){
                    // Only a playing player is updated. Otherwise the stored value takes effect
                    // when LoadVideoRunnable next builds a player.
                    if(player.isPlaying()){
                        player.setVolume(progress*0.01f,progress*0.01f);
                    }
                }

            } // 开始拖动时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            } // 停止拖动时调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        positionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves move mode the same way onBackPressed does: rendering returns
                // to render-when-dirty and the DragLoop thread is interrupted.
                renderer.setRenderWhenDirty();
                if(dragController!=null){//移动线程
                    dragController.thread.interrupt();
                }
                mode = "基本";
                basicLayout.setVisibility(View.VISIBLE);
                moveLayout.setVisibility(View.GONE);
                alignLine.setVisibility(View.GONE);
            }
        });
        moveReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(dragController!=null){
                   // Only the controller's own fields are reset here. This handler neither saves
                   // them nor writes them to the renderer.
                   dragController.scale=1.0f;
                   dragController.offsetY=0;
                   dragController.offsetX=0;
               }
            }
        });
        magnetSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Without a controller, meaning move mode has not been entered yet, the tap does
               // nothing.
               if(dragController!=null){
                   // The stored switch (default true) is flipped and then read back, so the icon,
                   // the controller and the toast all follow the saved value.
                   getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).edit().putBoolean("磁力开关",!getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getBoolean("磁力开关",true)).apply();
                   if(getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getBoolean("磁力开关",true)){
                       magnetSwitch.setImageResource(R.drawable.magnetism_on);
                       dragController.magnetEnabled = true;
                       ToastUtils.showToast("边角对齐磁力辅助: 开");
                   }else{
                       magnetSwitch.setImageResource(R.drawable.magnetism_off);
                       dragController.magnetEnabled = false;
                       ToastUtils.showToast("边角对齐磁力辅助: 关");
                   }

               }
            }
        });
        backgroundColorButton.setOnClickListener(new BackgroundColorClickListener(VideoWallpaperInfoActivity.this));
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences userPrefs = getSharedPreferences("用户",Context.MODE_PRIVATE);
                String token = userPrefs.getString("token","");
                if(token.equals("")){
                    Intent intent = new Intent();
                    intent.setClass(VideoWallpaperInfoActivity.this,LoginOrSignActivity.class);
                    startActivity(intent);
                }else{
                    // following and unfollowing each guard their own request, and a tap is ignored
                    // while the matching flag is set.
                    if(info.followed){
                        if(!unfollowing){
                            unfollowing = true;
                            Thread thread = new Thread(new UnfollowRunnable(VideoWallpaperInfoActivity.this));
                            thread.start();
                        }
                    }else{
                        if(!following){
                            following = true;
                            Thread thread = new Thread(new FollowRunnable(VideoWallpaperInfoActivity.this));
                            thread.start();
                        }
                    }

                }

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the online state the button buys or downloads. In the downloaded state it
                // sets the wallpaper.
                if(downloadState.equals("网络未下载")){
                    if(info!=null){
                        // A paid wallpaper that is not yet purchased sends logged-out users to
                        // login and shows the buy dialog to everyone else. Free or purchased
                        // wallpapers download directly.
                        if(!info.purchased&&info.price>0){
                            SharedPreferences userPrefs = getSharedPreferences("用户",Context.MODE_PRIVATE);
                            String token = userPrefs.getString("token","");
                            if(token.equals("")){
                                Intent intent = new Intent();
                                intent.setClass(VideoWallpaperInfoActivity.this,LoginOrSignActivity.class);
                                startActivity(intent);
                            }else{
                                buyDialog = new BottomSheetDialog(VideoWallpaperInfoActivity.this, R.style.BottomSheetDialog);
                                buyDialog.setContentView(R.layout.dialog_wallpaper_buy);
                                buyDialog.setCancelable(true);
                                buyDialog.setOnCancelListener(new BuyDialogCancelListener(VideoWallpaperInfoActivity.this));
                                AppCompatImageView close = (AppCompatImageView)buyDialog.findViewById(R.id.壁纸购买弹窗关闭);
                                AppCompatTextView price = (AppCompatTextView)buyDialog.findViewById(R.id.壁纸购买弹窗价格);
                                AppCompatTextView buy = (AppCompatTextView)buyDialog.findViewById(R.id.壁纸购买确认支付);
                                LinearLayout wxpay = (LinearLayout)buyDialog.findViewById(R.id.壁纸购买微信支付);
                                LinearLayout alipay = (LinearLayout) buyDialog.findViewById(R.id.壁纸购买支付宝支付);
                                AppCompatImageView wxpaym = (AppCompatImageView)buyDialog.findViewById(R.id.壁纸购买微信支付选中图标);
                                AppCompatImageView alipaym = (AppCompatImageView)buyDialog.findViewById(R.id.壁纸购买支付宝支付选中图标);
                                // The price is shown with two decimals, so 6.5 becomes "6.50".
                                price.setText(String.format("%.2f",info.price));
                                close.setOnClickListener(new BuyDialogCloseListener(VideoWallpaperInfoActivity.this));
                                // Each pay option listener receives its own row and check icon
                                // first, and the other option's row and icon second.
                                wxpay.setOnClickListener(new WechatPaySelectListener(VideoWallpaperInfoActivity.this,wxpay,alipay,wxpaym,alipaym));
                                alipay.setOnClickListener(new AlipaySelectListener(VideoWallpaperInfoActivity.this,alipay,wxpay,alipaym,wxpaym));
                                buy.setOnClickListener(new PayConfirmListener(VideoWallpaperInfoActivity.this));
                                buyDialog.show();
                            }
                        }else {//已购或免费，开始下载
                            // While downloading is true, further taps start no second download
                            // thread.
                            if(!downloading){
                                downloading = true;
                                Thread thread = new Thread(new DownloadRunnable(VideoWallpaperInfoActivity.this));
                                thread.start();
                            }
                        }
                    }
                }else if(downloadState.equals("网络已下载")){
                    // The track is added to the play manager by id alone, wallpaper_start.start is
                    // called, and this screen closes.
                    PlayItem data = new PlayItem();
                    data.id = info.id;
                    myapp.play_manager.addTrack(data);
                    wallpaper_start.start(VideoWallpaperInfoActivity.this);
                    finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(VideoWallpaperInfoActivity.this);
                builder.setMessage("确定要删除吗?");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //本地的壁纸
                        File path = new File(getFilesDir()+"/wallpaper_downloaded/"+getIntent().getStringExtra("壁纸id")+"/");
                        // The folder is found through the intent's 壁纸id extra, while the
                        // preferences and the play manager entry use info.id. A local "壁纸删除"
                        // broadcast is sent before finishing.
                        if(path.exists()){
                            FileUtils.deleteDir(path);
                        }
                        getSharedPreferences("壁纸设置"+info.id,Context.MODE_MULTI_PROCESS).edit().clear().apply();
                        PlayItem data = new PlayItem();
                        data.id = info.id;
                        myapp.play_manager.removeTrack(data);
                        //通知
                        Intent intent = new Intent();
                        intent.setAction("壁纸删除");
                        LocalBroadcastManager.getInstance(VideoWallpaperInfoActivity.this).sendBroadcast(intent);
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }});
                androidx.appcompat.app.AlertDialog dialog =builder.create();
                dialog.show();

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share page in a viewer, with the wallpaper id as its query parameter.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://share.appsite.example/?id="+info.id));
                startActivity(intent);
            }
        });
        //
        SharedPreferences userPrefs = getSharedPreferences("用户",Context.MODE_PRIVATE);
        String token = userPrefs.getString("token","");
        // Only logged-in users whose stored type is above 0 get the long press on back. It opens
        // the editor with request code 791, and a 792 result marks the info for refresh.
        if(!token.equals("")&&userPrefs.getInt("type",0)>0){
            backButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(VideoWallpaperInfoActivity.this,VideoWallpaperEditActivity.class);
                    intent.putExtra("壁纸id",getIntent().getStringExtra("壁纸id"));
                    startActivityForResult(intent,791);
                    return true;
                }
            });
        }
        // The author name and avatar both open the author page, but only once info is loaded.
        authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info!=null){
                    Intent intent = new Intent();
                    intent.setClass(VideoWallpaperInfoActivity.this,CreatorInfoActivity.class);
                    intent.putExtra("作者id",info.authorId);
                    startActivity(intent);
                }
            }
        });
        authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info!=null){
                    Intent intent = new Intent();
                    intent.setClass(VideoWallpaperInfoActivity.this,CreatorInfoActivity.class);
                    intent.putExtra("作者id",info.authorId);
                    startActivity(intent);
                }
            }
        });
        //
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needRefresh = true;
            }};
        // The local "用户信息刷新" broadcast only sets needRefresh, and the reload happens in onResume
        // after a pause. The receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,new IntentFilter("用户信息刷新"));
        //
        int volume = getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getInt("音量",0);
        if(volume==0){
            volumeIcon.setImageResource(R.drawable.volume_none);
        }else{
            volumeIcon.setImageResource(R.drawable.volume);
        }
        //
        File file = new File(getFilesDir()+"/wallpaper_downloaded/"+getIntent().getStringExtra("壁纸id")+"/");
        // A folder for this id means a downloaded wallpaper: info comes from its info.json and the
        // local mp4 starts loading at once. Otherwise the base layout stays hidden, and only the
        // blurred cover from the intent shows until info arrives.
        if(file.exists()){
            info = WallpaperInfo.parse(TextFiles.readText(getFilesDir()+"/wallpaper_downloaded/"+getIntent().getStringExtra("壁纸id")+"/info.json"));
            showDownloadedState();
            Glide.with(VideoWallpaperInfoActivity.this).load(getFilesDir()+"/wallpaper_downloaded/"+getIntent().getStringExtra("壁纸id")+"/cover.webp").apply(RequestOptions.bitmapTransform(new BlurTransformation(1,8))).into(coverImage);
            showInfo();
            showSizeInfo();
            loadVideo(getFilesDir()+"/wallpaper_downloaded/"+getIntent().getStringExtra("壁纸id")+"/wallpaper.mp4");
        }else{
            basicLayout.setVisibility(View.GONE);
            showOnlineState();
            Glide.with(VideoWallpaperInfoActivity.this).load(getIntent().getStringExtra("壁纸封面")).apply(RequestOptions.bitmapTransform(new BlurTransformation(1,8))).into(coverImage);
        }
        // The info load runs in both cases, after any local data has been shown.
        Thread thread = new Thread(new InfoLoadRunnable(VideoWallpaperInfoActivity.this));
        thread.start();
    }

    /**
     * Divides sizeKb by 1024 and keeps two decimals, so 5120 gives "5.00MB". info and info.video
     * must already be set.
     */
    public final void showSizeInfo(){
        String size = String.format("%.2f",Double.valueOf(info.video.sizeKb*1.0/1024))+"MB";
        wallpaperSize.setText(size);
        resolutionText.setText(FileUtils.formatResolution(info.video.code));
    }
    /**
     * Each call starts a new thread, which builds a new player in the player field.
     */
    public final void loadVideo(String url){
        //加载视频播放器
        Thread thread = new Thread(new LoadVideoRunnable(VideoWallpaperInfoActivity.this,url));
        thread.start();
    }
    /**
     * Called by LoadVideoRunnable on the UI thread, between setSurface and prepareAsync. It also
     * points the renderer's frame callback at a fresh FirstFrameListener, so the play mask fades
     * on this player's first frame.
     */
    public final void setupPlayerListeners(){
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                // Sizes are read from the player field after a null check, because an error may
                // already have released it.
                if(player!=null){
                    videoWidth = player.getVideoWidth();
                    videoHeight = player.getVideoHeight();
                    updateVideoScale();
                }
            }
        });
        FirstFrameListener listener = new FirstFrameListener(VideoWallpaperInfoActivity.this);
        renderer.releasePending = true;
        renderer.frameDrawnListener = listener;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Playback starts as soon as preparation ends, and looping was set when the player
                // was created.
                if(player!=null){
                    player.start();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // On error the player is torn down and the field set to null, so later callbacks
                // see no player. A later resume after a pause loads a new one.
                if(player!=null){
                    player.stop();
                    player.reset();
                    player.release();
                    player = null;
                }
                return false;
            }
        });
    }

    /**
     * Fills the author, date, title, follow, favorite and price views from info. The download text
     * changes only in the online state, so the downloaded label set by showDownloadedState is
     * kept.
     */
    public final void showInfo(){
        //
        ((RequestBuilder) Glide.with(VideoWallpaperInfoActivity.this).load("https://image.appsite.example/face/128/"+info.authorFace).centerCrop()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(authorAvatar);
        // Only the part of info.time before the first space is shown.
        wallpaperTime.setText(info.time.split(" ")[0]);
        authorName.setText(info.authorName);
        // Tags go in front of the title as "#name ", and each gets a clickable span. For example,
        // tags "ab" and "cde" with name "X" give "#ab #cde X", with spans 0..4 and 4..9, each
        // covering its '#', its name and the trailing space.
        if(info.tags!=null&&info.tags.size()>0){
            //标签
            String tagString = "";
            ArrayList<TagRange> tagRanges = new ArrayList<>();
            int lastPos = 0;
            for(int i=0;i<info.tags.size();i++){
                TagItem tag = (TagItem) info.tags.get(i);
                TagRange tagRange = new TagRange();
                tagRange.tagId = tag.id;
                tagRange.start = lastPos;
                tagRange.end = lastPos+tag.name.length()+2;
                tagRanges.add(tagRange);
                lastPos = tagRange.end;
                tagString += "#"+tag.name+" ";
            }
            tagString = tagString+info.name;
            SpannableString spannableString = new SpannableString(tagString);
            for(int i=0;i<tagRanges.size();i++){
                TagRange range = tagRanges.get(i);
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start joins the span
                // and text at its end does not. LinkMovementMethod below makes the spans respond
                // to taps.
                spannableString.setSpan(new TagClickableSpan(VideoWallpaperInfoActivity.this,range.tagId),range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            wallpaperName.setText(spannableString);
            wallpaperName.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            wallpaperName.setText(info.name);
        }
        if(info.followed){
            info.followed = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.video_wallpaper_info_follow_none_bg);
        }else {
            info.followed = false;
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.video_wallpaper_info_follow_bg);
        }
        if(info.favorited){
            info.favorited = true;
            favoriteIcon.setImageResource(R.drawable.star);
        }else{
            info.favorited = false;
            favoriteIcon.setImageResource(R.drawable.star_none);
        }
        // Purchased takes precedence over price and shows 已购 whatever the price is.
        if(info.purchased){
            if(downloadState.equals("网络未下载")){
                downloadText.setText("下载");
            }
            priceText.setText("已购");
        }else {
            // An unpurchased price of 0 counts as free. Any other price shows with a yen sign and
            // two decimals, so 3 becomes "￥3.00".
            if(info.price==0){
                if(downloadState.equals("网络未下载")) {
                    downloadText.setText("下载");
                }
                priceText.setText("免费");
            }else {
                if(downloadState.equals("网络未下载")){
                    downloadText.setText("立即购买");
                }
                priceText.setText("￥"+String.format("%.2f",info.price));
            }
        }
    }
    /**
     * The downloaded state shows the brightness, move and delete controls and hides the resolution
     * switch icon.
     */
    public final void showDownloadedState(){
        downloadState = "网络已下载";
        downloadText.setText("设为壁纸");
        resolutionText.setText(FileUtils.formatResolution(info.video.code));
        favoriteIcon.setVisibility(View.VISIBLE);
        volumeIcon.setVisibility(View.VISIBLE);
        brightnessIcon.setVisibility(View.VISIBLE);
        moveIcon.setVisibility(View.VISIBLE);
        resolutionSwitchIcon.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
    }
    /**
     * The online state does the reverse: brightness, move and delete are hidden and the resolution
     * switch icon shows.
     */
    public final void showOnlineState(){
        downloadState = "网络未下载";
        downloadText.setText("下载");
        favoriteIcon.setVisibility(View.VISIBLE);
        volumeIcon.setVisibility(View.VISIBLE);
        brightnessIcon.setVisibility(View.GONE);
        moveIcon.setVisibility(View.GONE);
        resolutionSwitchIcon.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
    }
    /**
     * Scales the quad so the video keeps its aspect ratio and covers the surface, stretching the
     * axis that would fall short. Example: a 1080x1920 video on a 1080x2400 surface has ratio 1.78
     * below 2.22, so scaleX = 1080*2400/1920/1080 = 1.25 and scaleY = 1.
     */
    public final void updateVideoScale(){
        //按视频与画面的宽高比计算缩放
        if(videoWidth!=0&&videoHeight!=0&&surfaceWidth!=0&&surfaceHeight!=0){
            if(renderer!=null){
                renderer.initQuad(1f);
                float vh = videoHeight;
                float vw = videoWidth;
                float sh = surfaceHeight;
                float sw = surfaceWidth;
                if(vh*1f/vw<sh*1f/sw){
                    renderer.scaleX = vw*1f*sh/vh/sw;
                    renderer.scaleY = 1f;
                }else{
                    renderer.scaleX = 1f;
                    renderer.scaleY = vh*1f*sw/vw/sh;
                }
            }
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 791 with result 792 comes from the editor opened by a long press on back and marks
        // the info for refresh. Code 5818 with result 1586 closes the buy dialog, reports success
        // and marks the info for refresh.
        if(requestCode==791){
            if(resultCode==792){
                //壁纸更新
                needRefresh = true;
            }
        }else if(requestCode==5818){
            if(resultCode==1586){//支付页面返回
                if(buyDialog!=null){
                    buyDialog.cancel();
                }
                ToastUtils.showToast("购买成功");
                needRefresh = true;//壁纸更新
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves any sub-mode, and finishes the activity only from "基本".
        if(mode.equals("音量")){
            mode = "基本";
            basicLayout.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.GONE);
            // Leaving volume mode refreshes the icon from the stored volume, which the bar may
            // have changed.
            int volume = getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getInt("音量",0);
            if(volume==0){
                volumeIcon.setImageResource(R.drawable.volume_none);
            }else{
                volumeIcon.setImageResource(R.drawable.volume);
            }
        }else if(mode.equals("亮度")){
            mode = "基本";
            basicLayout.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.GONE);
        }else if(mode.equals("移动")){
            // Leaving move mode also ends continuous rendering and interrupts the drag thread, as
            // the confirm button does.
            renderer.setRenderWhenDirty();
            if(dragController!=null){
                dragController.thread.interrupt();
            }
            mode = "基本";
            basicLayout.setVisibility(View.VISIBLE);
            moveLayout.setVisibility(View.GONE);
            alignLine.setVisibility(View.GONE);
        }else{
            finish();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases any remaining player and unregisters the receiver registered in onCreate.
        if(player!=null){
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);

    }
    @Override
    public final void onPause() {
        super.onPause();
        //停止播放
        if(!mode.equals("基本")){//保持移动后重新打开是基本布局
            onBackPressed();
        }
        // A running download is cancelled, its partial download.ing file is removed from the
        // cache, and an online wallpaper's views return to the not-downloaded state.
        if(downloadTask!=null){
            downloadTask.cancel();
            File file = new File(getCacheDir()+"/download.ing");
            if(file.exists()){
                file.delete();
            }
            if(downloadState.equals("网络未下载")){
                showOnlineState();
                showSizeInfo();
            }
        }
        if(player!=null){
            // For an online preview that is not closing, the play mask shows again, so the next
            // video stays covered until FirstFrameListener fades it.
            if(!isFinishing()){
                if(downloadState.equals("网络未下载")){
                    playMask.setVisibility(View.VISIBLE);
                }
            }
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        // Tells onResume to rebuild the player or reload the info.
        paused = true;
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Only a resume that follows onPause reloads anything. The first resume after onCreate
        // skips this, since onCreate has already started the loads.
        if(paused){
            // A pending refresh reloads the info and does not call loadVideo here.
            if(needRefresh){//壁纸信息更新
                Thread thread = new Thread(new InfoLoadRunnable(VideoWallpaperInfoActivity.this));
                thread.start();
            }else if(info!=null){
                // An online preview streams info.video.hint, and a downloaded wallpaper plays the
                // local mp4. Before the first info load has ended, InfoLoadRunnable loads it.
                if(downloadState.equals("网络未下载")){
                    loadVideo(info.video.hint);
                }else{
                    loadVideo(getFilesDir()+"/wallpaper_downloaded/"+getIntent().getStringExtra("壁纸id")+"/wallpaper.mp4");
                }
            }
            paused = false;
        }
        // When a payment returns with an order, the buy dialog closes and PayCheckRunnable checks
        // the order behind the loading dialog.
        if(payReturned){
            if(!payOrder.equals("")){
                payReturned = false;
                buyDialog.cancel();
                loadingDialog.setMessage("支付确定中");
                loadingDialog.show();
                new Thread(new PayCheckRunnable(VideoWallpaperInfoActivity.this)).start();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // PendingUploader.uploadPending runs every time the screen stops.
        PendingUploader.uploadPending(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Dragging the sheet by hand works only while the sheet is collapsed, no resolution dialog
        // is open, mode is "基本" and info is loaded. In move mode, every event goes to the drag
        // controller instead.
        if(bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_COLLAPSED&&!resolutionSwitching&&mode.equals("基本")){//抽屉收起时
            if(info!=null){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press records the start point for both the swipe distance and the
                        // per-move change.
                        lastTouchY = event.getY();
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release more than a tenth of the screen above the start expands the
                        // sheet and records the swipe; on a 2400 px screen that needs over 240 px.
                        // A shorter drag animates the peek back to 0 after 30 ms.
                        if(touchStartY-event.getY()>(screenHeight/10)){
                            swipeUpHint.setVisibility(View.GONE);
                            getSharedPreferences("上划设置",Context.MODE_PRIVATE).edit().putBoolean("已上划",true).apply();
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(30);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            bottomSheetBehavior.setPeekHeight(0,true);
                                        }
                                    };
                                    // The peek change is posted back to the UI thread after the
                                    // delay.
                                    runOnUiThread(task);
                                }
                            }).start();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Recommendations are set up once, the first time the finger has moved
                        // more than a twentieth of the screen upward.
                        if(touchStartY-event.getY()>(screenHeight/20)&&!recommendLoaded){//加载推荐信息
                            recommendLoaded = true;//加载过一次直接忽略
                            if(recommendations.size()>0){
                                //
                                noRecommendText.setVisibility(View.GONE);
                                // The list is a two-column staggered grid, and the adapter gets
                                // the real screen width from getRealMetrics.
                                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                recommendList.setLayoutManager(manager);
                                DisplayMetrics dm=new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                                VideoWallpaperAdapter adapter = new VideoWallpaperAdapter(VideoWallpaperInfoActivity.this,recommendations,dm.widthPixels);
                                recommendList.setAdapter(adapter);
                                ExposureReporter reporter = new ExposureReporter();
                                // ExposureReporter is attached to the list with
                                // RecommendExposureListener, which receives this activity.
                                reporter.attach(recommendList, new RecommendExposureListener(VideoWallpaperInfoActivity.this));
                            }else{//暂无推荐
                                noRecommendText.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each move adds the upward motion since the previous event to the peek
                        // height. With a peek of 100, a last y of 800 and a current y of 760, dY
                        // is 140. A negative result is not applied.
                        int dY = (int) (bottomSheetBehavior.getPeekHeight()-event.getY()+lastTouchY);
                        if(dY>=0){
                            bottomSheetBehavior.setPeekHeight(dY,false);
                            // Alpha grows with the peek height and reaches 1 at a tenth of the
                            // screen. On a 2400 px screen, a 120 px peek gives 0.5.
                            float alpha = (dY*1.0f/screenHeight)*10;
                            if(alpha>1){
                                alpha = 1;
                            }
                            bottomSheet.setAlpha(alpha);
                        }
                        // lastTouchY is updated even when dY is negative, so the next move is
                        // measured from this event.
                        lastTouchY = event.getY();
                        break;
                }
            }
        }else if(mode.equals("移动")){
            dragController.handleTouch(event);
        }
        // The event always goes on to the default handling as well.
        return super.onTouchEvent(event);
    }
}
