/*
 * Shows one image wallpaper's detail screen: a full-screen cover, author and tag info in a
 * draggable bottom sheet, and actions to follow, favorite, buy or apply the wallpaper. onCreate
 * sets up the window, binds views and listeners, loads a small cover and then the full-size one
 * over it, and starts an ImageInfoLoadTask on a background thread. Each network action runs as a
 * task built with this activity on its own thread. Public busy flags stop repeated taps from
 * starting a second task of the same kind. A purchase flows from showBuyDialog to ImagePayTask,
 * then to ImagePayCheckTask when payPending is set and the activity resumes.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;
import com.zenlerel.ui.bqViewGroup;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import base.BaseActivity;

import display.CutoutHelper;

import o3.ImageTarget;

import s3.ImageInfoLoadTask;
import s3.ImageUseReportTask;
import s3.ImageSetWallpaperTask;
import s3.ImagePayCheckTask;
import s3.ImagePayTask;
import s3.ImageFollowTask;
import s3.ImageUnfollowTask;
import s3.ImageFavoriteTask;
import s3.ImageUnfavoriteTask;

import app.ui2.LoadingDialog;
import app.ui2.ToastUtils;

public class ImageWallpaperInfoActivity extends BaseActivity {

    public AppCompatImageView coverImage;
    /**
     * Controls the bottomSheet drawer; it starts hidden with zero peek height and is only revealed
     * by dragging or by code outside onCreate.
     */
    public BottomSheetBehavior sheetBehavior;
    public LinearLayout bottomSheet;
    // 上划更多推荐
    public AppCompatImageView swipeUpHint;
    // 作者头像
    public AppCompatImageView authorAvatar;
    /**
     * Stays null until filled in; while it is null, taps on the author name, avatar and follow
     * icon do nothing.
     */
    public String authorId;
    // 是否收藏
    public boolean favorited;
    public LinearLayout favoriteLayout;
    public AppCompatImageView favoriteIcon;
    // 是否关注
    public boolean followed;
    // 作者名称
    public AppCompatTextView authorName;
    // 壁纸名称
    public AppCompatTextView wallpaperName;
    public AppCompatImageView followIcon;
    // 收藏和关注操作中
    public boolean favoriteBusy, unfavoriteBusy, followBusy, unfollowBusy;
    // 壁纸发布时间
    public AppCompatTextView wallpaperTime;
    public AppCompatImageButton backButton;
    // 标签
    public bqViewGroup tagLayout;
    // 壁纸价格
    public AppCompatTextView priceText;
    /**
     * A price of exactly 0f counts as free: the set-wallpaper button applies it directly and the
     * price text ignores taps.
     */
    public float price;
    // 是否设置壁纸中
    public boolean setWallpaperBusy;
    // 购买弹窗
    public BottomSheetDialog buyDialog;
    // 支付类型，0微信支付，1支付宝支付
    public int payType = 0;
    // 是否购买过
    public boolean purchased;
    // 是否准备好展示
    public boolean loaded;
    public RelativeLayout baseLayout;
    // 设为壁纸按钮
    public AppCompatTextView setWallpaperText;
    /**
     * Height from the default display, used only to size the bottom sheet.
     */
    public int screenHeight;
    /**
     * One shared loading dialog, reused for both the "setting wallpaper" and the "confirming
     * payment" messages.
     */
    public LoadingDialog progressToast;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;
    // 是否设置过焦点
    public boolean focusHandled;
    // 封面容器
    public HorizontalScrollView coverScrollView;
    // 是否滑动过封面
    public boolean coverScrolled;
    // 待刷新支付结果
    public boolean payPending;
    // 订单id
    public String orderId;

    /**
     * Window and view setup must come before the listeners, and the listeners before the image
     * load and info task, because the callbacks read the bound views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every guard flag and the order id start cleared, so all actions are allowed on first
        // display and no payment check runs on the first onResume.
        followBusy = false;
        unfollowBusy = false;
        favoriteBusy = false;
        unfavoriteBusy = false;
        payBusy = false;
        purchased = false;
        loaded = false;
        setWallpaperBusy = false;
        focusHandled = false;
        coverScrolled = false;
        payPending = false;
        orderId = "";
        progressToast = new LoadingDialog(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int SDK_INT = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // Clearing the translucent flags and drawing transparent bar backgrounds lets the layout
        // run behind the status and navigation bars while keeping them visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Display-cutout layout attributes exist only from API 28, so older devices skip this.
        if (SDK_INT >= 28) {
            //异形全面屏显示区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            CutoutHelper.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
        // The content view must be set before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.activity_image_wallpaper_info);
        coverImage = findViewById(R.id.图片壁纸详情封面);
        bottomSheet = findViewById(R.id.图片壁纸详情底部抽屉);
        swipeUpHint = findViewById(R.id.图片壁纸详情上划更多推荐);
        authorAvatar = findViewById(R.id.图片壁纸详情作者头像);
        favoriteLayout = findViewById(R.id.图片壁纸详情收藏布局);
        favoriteIcon = findViewById(R.id.图片壁纸详情收藏图标);
        authorName = findViewById(R.id.图片壁纸详情作者名称);
        wallpaperName = findViewById(R.id.图片壁纸详情壁纸名称);
        followIcon = findViewById(R.id.图片壁纸详情作者关注);
        wallpaperTime = findViewById(R.id.图片壁纸详情壁纸时间);
        backButton = findViewById(R.id.图片壁纸详情返回);
        tagLayout = findViewById(R.id.图片壁纸详情标签);
        priceText = findViewById(R.id.图片壁纸详情价格);
        baseLayout = findViewById(R.id.图片壁纸详情基本布局);
        setWallpaperText = findViewById(R.id.图片壁纸详情设为壁纸文本);
        coverScrollView = findViewById(R.id.图片壁纸详情封面容器);

        // The main layout stays invisible here; nothing in this class makes it visible again.
        baseLayout.setVisibility(View.INVISIBLE);
        //获取底部弹出菜单对象
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Peek height 0 with the HIDDEN state means no strip of the sheet shows at rest; the sheet
        // is then sized to 85% of screenHeight, e.g. 2400 px gives 2040 px.
        sheetBehavior.setPeekHeight(0, false);
        // 屏幕高度的85%
        bottomSheet.getLayoutParams().height = (int) (screenHeight * 0.85);
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheetView, int newState) {
                // The first drag resets the peek height, hides the swipe-up hint and saves a
                // preference flag recording that the user has swiped up.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    sheetBehavior.setPeekHeight(0, false);

                    swipeUpHint.setVisibility(View.GONE);
                    SharedPreferences sharedPreferences = getSharedPreferences("上划设置", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("已上划", true).apply();
                }
                else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The sheet may be partly transparent before expanding; a full expansion
                    // forces it opaque.
                    bottomSheet.setAlpha(1f);
                }
            }

            @Override
            public void onSlide(View sheetView, float slideOffset) {

            }
        };
        sheetBehavior.addBottomSheetCallback(sheetCallback);

        // 壁纸价格文本
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buy flow opens only once details have loaded, the wallpaper is unpaid, and
                // it has a non-zero price.
                if (loaded && !purchased && price != 0f) {
                    SharedPreferences sharedPreferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
                    String token = sharedPreferences.getString("token", "");
                    // An empty token means no login, so the login screen opens instead of the buy
                    // dialog.
                    if (token.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(ImageWallpaperInfoActivity.this, LoginOrSignActivity.class);
                        startActivity(intent);
                    }
                    else {
                        showBuyDialog();
                    }
                }
            }
        });

        // 设为壁纸按钮
        setWallpaperText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loaded) {
                    // Free or already-bought wallpapers are applied at once; otherwise the same
                    // login-or-buy path as the price text runs.
                    if (purchased || price == 0f) {
                        // Nothing in this class clears setWallpaperBusy, so while it is true every
                        // later tap returns here.
                        if (setWallpaperBusy) {
                            return;
                        }
                        setWallpaperBusy = true;
                        // The set task and the usage-report task run on separate threads with no
                        // ordering between them; the progress dialog is shown from the UI thread
                        // right after the first starts.
                        new Thread(new ImageSetWallpaperTask(ImageWallpaperInfoActivity.this)).start();
                        progressToast.setMessage("壁纸设置中");
                        progressToast.show();
                        new Thread(new ImageUseReportTask(ImageWallpaperInfoActivity.this)).start();
                    }
                    else {
                        SharedPreferences sharedPreferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
                        String token = sharedPreferences.getString("token", "");
                        if (token.equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(ImageWallpaperInfoActivity.this, LoginOrSignActivity.class);
                            startActivity(intent);
                        }
                        else {
                            showBuyDialog();
                        }
                    }
                }
            }
        });

        //点击作者名称
        authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the name and the avatar open the creator screen with the same extra, and
                // only once an author id is known.
                if (authorId != null) {
                    Intent intent = new Intent();
                    intent.setClass(ImageWallpaperInfoActivity.this, CreatorInfoActivity.class);
                    intent.putExtra("作者id", authorId);
                    startActivity(intent);
                }
            }
        });

        //点击作者头像
        authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authorId != null) {
                    Intent intent = new Intent();
                    intent.setClass(ImageWallpaperInfoActivity.this, CreatorInfoActivity.class);
                    intent.putExtra("作者id", authorId);
                    startActivity(intent);
                }
            }
        });

        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authorId != null) {
                    // Follow and unfollow each have their own busy flag, so a pending follow does
                    // not block an unfollow tap and the reverse.
                    SharedPreferences sharedPreferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
                    String token = sharedPreferences.getString("token", "");
                    if (token.equals("")) {
                        // 未登录，登录
                        Intent intent = new Intent();
                        intent.setClass(ImageWallpaperInfoActivity.this, LoginOrSignActivity.class);
                        startActivity(intent);
                    }
                    else {
                        // 已登录
                        if (followed) {
                            // 已关注，点击取消关注
                            if (unfollowBusy) {
                                return;
                            }
                            unfollowBusy = true;
                            new Thread(new ImageUnfollowTask(ImageWallpaperInfoActivity.this)).start();
                        }
                        else {
                            // 未关注，点击关注
                            if (followBusy) {
                                return;
                            }
                            followBusy = true;
                            new Thread(new ImageFollowTask(ImageWallpaperInfoActivity.this)).start();
                        }
                    }
                }
            }
        });

        //点击收藏按钮
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the follow icon, this handler does not wait for authorId; it only checks
                // login, then picks the task from the current favorited value.
                SharedPreferences sharedPreferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
                String token = sharedPreferences.getString("token", "");
                if (token.equals("")) {
                    // 未登录，登录
                    Intent intent = new Intent();
                    intent.setClass(ImageWallpaperInfoActivity.this, LoginOrSignActivity.class);
                    startActivity(intent);
                }
                else {
                    // 已登录
                    if (favorited) {
                        // 已收藏，点击取消收藏
                        if (!unfavoriteBusy) {
                            unfavoriteBusy = true;
                            new Thread(new ImageUnfavoriteTask(ImageWallpaperInfoActivity.this)).start();
                        }
                    }
                    else {
                        // 未收藏，点击收藏
                        if (!favoriteBusy) {
                            favoriteBusy = true;
                            new Thread(new ImageFavoriteTask(ImageWallpaperInfoActivity.this)).start();
                        }
                    }
                }
            }
        });

        // 点击返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The long-press shortcut to the edit screen is registered only when a token exists and
        // the stored user type is above 0; type defaults to 0 when absent.
        SharedPreferences sharedPreferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        int type = sharedPreferences.getInt("type", 0);
        if (!token.equals("") && type > 0) {
            backButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ImageWallpaperInfoActivity.this, ImageWallpaperEditActivity.class);
                    intent.putExtra("壁纸id", getIntent().getStringExtra("壁纸id"));
                    // Request code 795 is matched in onActivityResult so the details reload after
                    // editing.
                    startActivityForResult(intent, 795);
                    return true;
                }
            });
        }

        // The listener stays attached, but coverScrolled makes it act only once, on the first
        // layout where the cover has a non-zero width.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (coverImage.getWidth() > 0 && !coverScrolled) {
                    coverScrolled = true;
                    // This centres a cover wider than its scroll container; e.g. a 1350 px cover
                    // in a 1080 px container scrolls to (1350 - 1080) / 2 = 135.
                    if (coverImage.getWidth() > coverScrollView.getWidth()) {
                        coverScrollView.scrollTo((coverImage.getWidth() - coverScrollView.getWidth()) / 2, 0);
                    }
                }
            }
        });

        // The same cache options are shared by the small preview request and the full-size
        // request.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // The 540-wide version loads first so that something appears quickly.
        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(this).load("https://image.picstore.example/wallpaper/540/" + getIntent().getStringExtra("image_name")).apply(requestOptions);
        builder.into(new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Object resource) {
                Drawable res = (Drawable) resource;
                // 设置大图
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                // Both ratios are height over width; e.g. a 1080x1920 image gives 1.778 and a
                // 1080x2400 screen gives 2.222.
                float imageProportion = res.getIntrinsicHeight() * 1.0f / res.getIntrinsicWidth();
                float windowProportion = metrics.heightPixels * 1.0f / metrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                // An image at least as tall as the screen, relative to width, is simply sized to
                // the real screen size; a wider one keeps screen height and stretches width.
                if (imageProportion >= windowProportion) {
                    // 图片比屏幕还高，铺满屏幕
                    layoutParams.width = metrics.widthPixels;
                    layoutParams.height = metrics.heightPixels;
                }
                else {
                    // 图片比屏幕还宽，以高度为准放大宽度
                    layoutParams.height = metrics.heightPixels;
                    // Continuing the example: 2400 / 1.778 gives about 1350 px, wider than the
                    // screen, which is why the cover sits in a horizontal scroll view.
                    layoutParams.width = (int)(layoutParams.height / imageProportion);
                }
                coverImage.setLayoutParams(layoutParams);
                // The original-size image loads with the already shown preview as placeholder, so
                // the cover never goes blank while it downloads.
                RequestBuilder<Drawable> originalBuilder = com.bumptech.glide.Glide.with(ImageWallpaperInfoActivity.this).load("https://image.picstore.example/wallpaper/original/" + getIntent().getStringExtra("image_name")).placeholder(res);
                originalBuilder.apply(requestOptions).into(coverImage);
            }
        });

        // The detail load runs off the UI thread right after the views and listeners are ready.
        new Thread(new ImageInfoLoadTask(this)).start();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared on pause so other code can tell whether the screen is in front.
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // Returning from an external payment app lands here; the check runs once, because
        // payPending is cleared first and only when an order id exists.
        if (payPending) {
            if (!orderId.equals("")) {
                payPending = false;
                // buyDialog has no null check here, so payPending must only become true after
                // showBuyDialog has created the dialog.
                buyDialog.cancel();
                progressToast.setMessage("支付确定中");
                progressToast.show();
                new Thread(new ImagePayCheckTask(ImageWallpaperInfoActivity.this)).start();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records only the first time the window gains focus; later focus changes leave the flag
        // untouched.
        if (hasFocus && !focusHandled) {
            focusHandled = true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading happens only when the edit screen returns result code 792 for request 795;
        // other results leave the current details.
        if (requestCode == 795 && resultCode == 792) {
            new Thread(new ImageInfoLoadTask(ImageWallpaperInfoActivity.this)).start();
        }
    }

    /**
     * Set when a pay tap starts ImagePayTask; while it or payPending is true, further pay taps are
     * ignored.
     */
    public boolean payBusy;
    /**
     * A new dialog is built on every call and replaces buyDialog, so onResume's cancel always
     * targets the most recent one.
     */
    public final void showBuyDialog() {
        buyDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        buyDialog.setContentView(R.layout.dialog_wallpaper_buy);
        buyDialog.setCancelable(true);
        buyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        AppCompatImageView closeIcon = buyDialog.findViewById(R.id.壁纸购买弹窗关闭);
        AppCompatTextView price = buyDialog.findViewById(R.id.壁纸购买弹窗价格);
        AppCompatTextView pay = buyDialog.findViewById(R.id.壁纸购买确认支付);
        LinearLayout wechatPayLayout = buyDialog.findViewById(R.id.壁纸购买微信支付);
        LinearLayout alipayLayout = buyDialog.findViewById(R.id.壁纸购买支付宝支付);
        AppCompatImageView wechatPayTypeIcon = buyDialog.findViewById(R.id.壁纸购买微信支付选中图标);
        AppCompatImageView aliayTypeIcon = buyDialog.findViewById(R.id.壁纸购买支付宝支付选中图标);

        // The local TextView shadows the field, so this.price is needed to read the float,
        // formatted to two decimals, e.g. 6.0 shows "6.00".
        price.setText(String.format("%.2f", this.price));

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.cancel();
            }
        });

        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option reacts only when the other one is selected, so tapping the option
                // already chosen changes nothing.
                if (payType == 1) {
                    payType = 0;
                    wechatPayLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_sele_bg);
                    alipayLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_no_sele_bg);
                    wechatPayTypeIcon.setImageResource(R.drawable.wallpaper_pay_type_sele);
                    aliayTypeIcon.setImageResource(R.drawable.wallpaper_pay_type_no_sele);
                }
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 0) {
                    payType = 1;
                    alipayLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_sele_bg);
                    wechatPayLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_no_sele_bg);
                    aliayTypeIcon.setImageResource(R.drawable.wallpaper_pay_type_sele);
                    wechatPayTypeIcon.setImageResource(R.drawable.wallpaper_pay_type_no_sele);
                }
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any guard flag is set, the matching payment app must be installed; if
                // not, a toast is shown and no task starts.
                if (payType == 0 && !myapp.wxapi.isWXAppInstalled()) {
                    ToastUtils.showToast("您未安装微信，请安装后重试");
                    return;
                }
                if (payType == 1 && !FileUtils.isAlipayInstalled(ImageWallpaperInfoActivity.this)) {
                    ToastUtils.showToast("您未安装支付宝，请安装后重试");
                    return;
                }
                // payPending also blocks new payments, so no second order can start while a result
                // is still awaiting confirmation.
                if (payBusy || payPending) {
                    return;
                }
                payBusy = true;
                new Thread(new ImagePayTask(ImageWallpaperInfoActivity.this)).start();
            }
        });

        buyDialog.show();
    }
}
