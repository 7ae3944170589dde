/*
 * Shows one tag's details above two wallpaper lists in a tabbed ViewPager, video first and image
 * second, and lets the user follow or unfollow the tag and switch between hottest and newest
 * order. onCreate binds the views, wires the listeners, starts a LoadTagInfoTask thread for the
 * tag data, and builds or reuses the two fragments, each given the launching intent's "标签id"
 * extra. Follow and unfollow run on worker threads, and each task receives this activity. A local
 * "用户信息刷新" broadcast, such as the one UserInfoActivity sends on logout, only sets a flag, and the
 * tag info is reloaded on the next onResume.
 */
package com.zenlerel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.tools.PendingUploader;
import com.google.android.material.appbar.AppBarLayout;

import base.BaseActivity;

import support.LoadTagInfoTask;
import support.FollowTagTask;
import support.UnfollowTagTask;

import adapter.WallpaperPagerAdapter;

import app.ui.GeneralWallpaperFragment;
import app.ui.WallpaperListFragment;

/**
 * 标签信息活动
 */
public class TagInfoActivity extends BaseActivity {

    /* 资源 */
    public AppBarLayout appBarLayout; //顶部基础控件
    public AppCompatTextView tagNameText; //标签名称文本
    public AppCompatTextView tagIntroText; //标签介绍文本
    public AppCompatTextView toolbarTagNameText; //工具栏标签名称文本
    public Toolbar toolbar; //工具栏
    public AppCompatImageButton backButton; //返回按钮
    public XTabLayout tabLayout; //视图索引
    public ViewPager viewPager; //视图容器
    public AppCompatTextView followText; //关注文本
    public LinearLayout sortLayout; //排序布局
    public AppCompatTextView sortText; //排序文本
    /* 数据 */
    public boolean titleShown = false; //标题已显示
    /**
     * Decides which request a tap on the follow text sends: true sends an unfollow, false sends a
     * follow.
     */
    public boolean followed = false; //是否已经关注
    /**
     * Set just before a follow thread starts, so later taps start no second follow request while
     * it is true.
     */
    public boolean followRequested = false; //关注请求已经发送
    /**
     * Same guard as followRequested, but for the unfollow request.
     */
    public boolean followInProgress = false; //取消关注请求已经发送
    /**
     * Set by userInfoReceiver and cleared by onResume, so several broadcasts between two resumes
     * cause only one reload.
     */
    public boolean userInfoChanged = false; //用户信息已经更改
    /**
     * Holds either "最热" or "最新". The sort click toggles it and points both fragments at the
     * matching request.
     */
    public String sortOrder = "最热"; //排序顺序
    /* 视图 */
    public WallpaperListFragment videoWallpaperFragment; //视频壁纸碎片
    public GeneralWallpaperFragment imageFragment; //图片壁纸碎片
    /* 传输 */
    public BroadcastReceiver userInfoReceiver; //用户信息刷新接收器

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration at the end of onCreate. Without it the receiver would keep
        // receiving broadcasts after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared on every creation, so a new instance starts with no request marked as sent and
        // with the toolbar title hidden.
        followRequested = false;
        titleShown = false;
        followInProgress = false;
        userInfoChanged = false;

        super.onCreate(savedInstanceState);
        /* 设置 */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏
        getWindow().setStatusBarColor(Color.rgb(250, 250, 250));

        setContentView(R.layout.activity_tag_info); //设置视图
        /* 资源获取 */
        appBarLayout = findViewById(R.id.标签详情顶部栏);
        tagNameText = findViewById(R.id.标签详情标签名称);
        tagIntroText = findViewById(R.id.标签详情标签介绍);
        toolbarTagNameText = findViewById(R.id.标签详情工具栏标签名称);
        toolbar = findViewById(R.id.标签详情工具栏);
        backButton = findViewById(R.id.标签详情返回按钮);
        tabLayout = findViewById(R.id.标签详情索引);
        viewPager = findViewById(R.id.标签详情容器);
        followText = findViewById(R.id.标签详情关注);
        sortLayout = findViewById(R.id.标签详情排序);
        sortText = findViewById(R.id.标签详情排序文本);

        // Starts hidden to match titleShown being false. The offset listener shows it once the bar
        // is mostly collapsed.
        toolbarTagNameText.setVisibility(View.INVISIBLE); //隐藏工具栏标签名称
        /* 监听 */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 未登录时 */
                if (getSharedPreferences("用户", Context.MODE_PRIVATE).getString("token", "").equals("")) {
                    // An empty or absent token means no one is logged in, so the tap opens the
                    // login screen and sends no request.
                    Intent intent = new Intent(); //跳转到登录或注册
                    intent.setClass(TagInfoActivity.this, com.zenlerel.activity.LoginOrSignActivity.class);
                    startActivity(intent);
                } else {
                    /* 修改关注状态 */
                    if (followed) {
                        // The flag is set before the thread starts, so a quick second tap sees it
                        // and returns without starting another unfollow.
                        if (!followInProgress) {
                            followInProgress = true;
                            new Thread(new UnfollowTagTask(TagInfoActivity.this)).start();
                        }
                    } else {
                        // Same pattern for follow: only the first tap while followRequested is
                        // false starts a thread.
                        if (!followRequested) {
                            followRequested = true;
                            new Thread(new FollowTagTask(TagInfoActivity.this)).start();
                        }
                    }
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the bar is fully expanded and falls to -totalScrollRange
                // when it is collapsed. For a range of 300 px, the title shows once -i passes 250
                // (300 / 1.2) and hides again at 250 or below.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                /* 滚动距离超过总范围的1/1.2时 */
                if ((double) -i > (double)totalScrollRange / 1.2) {
                    /* 未显示标题时 */
                    if (!titleShown) {
                        // titleShown limits the view changes to the moment the threshold is
                        // crossed, instead of repeating them on every offset callback.
                        titleShown = true;

                        toolbarTagNameText.setVisibility(View.VISIBLE); //显示工具栏标签名称
                        toolbar.setBackgroundColor(Color.rgb(250, 250, 250)); //设置工具栏背景颜色
                    }
                } else {
                    /* 已显示标题时 */
                    if (titleShown) {
                        titleShown = false;

                        toolbarTagNameText.setVisibility(View.INVISIBLE); //隐藏工具栏标签名称
                        toolbar.setBackgroundColor(Color.TRANSPARENT); //设置工具栏背景颜色
                    }
                }
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 选择排序顺序 */
                if (sortOrder.equals("最热")) {
                    // Toggles the order, then sets the video fragment's type and the image
                    // fragment's apiPath to the matching request and asks each to load.
                    // viewCreated is forced true before each load call.
                    sortOrder = "最新";
                    sortText.setText("最新");

                    videoWallpaperFragment.type = "标签:获取最新视频壁纸"; //获取视频壁纸
                    videoWallpaperFragment.viewCreated = true;
                    videoWallpaperFragment.loadIfReady();
                    imageFragment.apiPath = "标签:获取最新图片壁纸"; //获取图片壁纸
                    imageFragment.viewCreated = true;
                    imageFragment.loadIfVisible();
                } else {
                    sortOrder = "最热";
                    sortText.setText("最热");

                    videoWallpaperFragment.type = "标签:获取最热视频壁纸"; //获取视频壁纸
                    videoWallpaperFragment.viewCreated = true;
                    videoWallpaperFragment.loadIfReady();
                    imageFragment.apiPath = "标签:获取最热图片壁纸"; //获取图片壁纸
                    imageFragment.viewCreated = true;
                    imageFragment.loadIfVisible();
                }
            }
        });

        /* 加载标签信息 */
        new Thread(new LoadTagInfoTask(this)).start();

        /* 创建碎片 */
        WallpaperListFragment oldVideoFragment = (WallpaperListFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.标签详情容器 + ":" + 0);//重复创建处理
        // After recreation, the FragmentManager may already hold a fragment under the pager's
        // switcher tag for position 0, and reusing it avoids a duplicate. Only a new instance gets
        // arguments, because a restored one keeps the arguments it already had.
        videoWallpaperFragment = oldVideoFragment != null ? oldVideoFragment : new WallpaperListFragment();
        if (oldVideoFragment == null) {
            Bundle b = new Bundle(); //参数传递
            // Starts on the hottest video list, which matches the initial value of sortOrder.
            b.putString("类型", "标签:获取最热视频壁纸"); //获取最热视频壁纸
            b.putString("上传类型", "标签id");
            b.putString("上传内容", getIntent().getStringExtra("标签id")); //标签id
            videoWallpaperFragment.setArguments(b); //设置碎片参数
        }

        // Same lookup and reuse for the image fragment at position 1.
        GeneralWallpaperFragment oldImageFragment = (GeneralWallpaperFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.标签详情容器 + ":" + 1);//重复创建处理
        imageFragment = oldImageFragment != null ? oldImageFragment : new GeneralWallpaperFragment();
        if (oldImageFragment == null) {
            Bundle b = new Bundle(); //参数传递
            b.putString("类型", "标签:获取最热图片壁纸"); //获取最热图片壁纸
            b.putString("上传类型", "标签id");
            b.putString("上传内容", getIntent().getStringExtra("标签id")); //标签id
            imageFragment.setArguments(b); //设置碎片参数
        }

        // The fragments are added in the order the switcher-tag lookups expect: video at position
        // 0, image at position 1.
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager()); //创建Adapter
        pagerAdapter.addFragment(videoWallpaperFragment, "动态");
        pagerAdapter.addFragment(imageFragment, "静态");

        viewPager.setAdapter(pagerAdapter);

        // Links the tabs to the pager so that tapping a tab and swiping between pages stay in
        // step.
        tabLayout.setupWithViewPager(viewPager);

        userInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                userInfoChanged = true;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, new IntentFilter("用户信息刷新"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each time the activity pauses, pending uploads are passed to PendingUploader with this
        // activity as context.
        PendingUploader.uploadPending(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on a worker thread only if a user-info broadcast arrived since the last resume,
        // so an ordinary return to this screen sends no extra request.
        if(userInfoChanged) {
            userInfoChanged = false;
            new Thread(new LoadTagInfoTask(this)).start();
        }
    }
}
