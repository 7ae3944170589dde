/*
 * Shows one creator's profile, identified by the "作者id" intent extra. The screen has a collapsing
 * header, a follow button, a sort toggle, and two pager tabs of wallpapers, dynamic and static.
 * LoadCreatorInfoTask fills the header on a background thread in three cases: at creation, after
 * CreatorEditActivity returns result 159, and on resume after a "作者信息刷新" local broadcast has set
 * needRefresh. Follow and unfollow run FollowCreatorTask or UnfollowCreatorTask, and request flags
 * stop a second tap from starting a duplicate. Sorting rewrites both fragments' query types and
 * asks them to reload. PendingUploader.uploadPending runs on every pause.
 */
package com.zenlerel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.tools.PendingUploader;
import com.google.android.material.appbar.AppBarLayout;

import base.BaseActivity;

import s3.FollowCreatorTask;
import s3.LoadCreatorInfoTask;
import s3.UnfollowCreatorTask;

import adapter.WallpaperPagerAdapter;

import app.ui.GeneralWallpaperFragment;
import app.ui.WallpaperListFragment;

public class CreatorInfoActivity extends BaseActivity
{
    // 是否显示了标题栏
    public boolean toolbarTitleVisible = false;
    // 是否关注了该作者
    public boolean following = false;
    // 是否正在关注中
    public boolean followRequesting = false;
    // 是否正在取消关注中
    public boolean unfollowRequesting = false;
    // 刷新标志
    public boolean needRefresh = false;

    public int loadCount = 0;
    public int retryCount = 0;
    public int pageStart = 0;
    // 当前排序
    public String sortOrder = "最热";

    public AppBarLayout appBarLayout;
    public AppCompatTextView nameText;
    public AppCompatTextView introText;
    public AppCompatTextView toolbarNameText;
    public Toolbar toolbar;
    public AppCompatImageButton backButton;
    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatTextView followButton;
    public AppCompatImageView avatarView;
    public AppCompatTextView fansHeatText;
    public LinearLayout sortLayout;
    public AppCompatTextView sortText;

    // 动态列表碎片的引用
    public WallpaperListFragment dynamicFragment;
    // 静态列表碎片的引用
    public GeneralWallpaperFragment staticFragment;
    // 刷新广播接收器
    public BroadcastReceiver refreshReceiver;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 758 is the code used when long-pressing back opens CreatorEditActivity. Result
        // 159 reloads the header on a new thread; any other result changes nothing.
        switch (requestCode)
        {
            case 758:
                switch (resultCode)
                {
                    case 159:
                        // 更新页面
                        new Thread(new LoadCreatorInfoTask(CreatorInfoActivity.this)).start();
                        break;
                }
        }
    }

    @Override
    public final void onDestroy()
    {
        // Pairs with the registration at the end of onCreate, so the receiver is dropped when the
        // activity is destroyed.
        super.onDestroy();
        // 移除广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // 初始化变量
        followRequesting = false;
        // The flags are reset before super.onCreate, so every new instance starts with no request
        // marked as running and the toolbar title hidden.
        toolbarTitleVisible = false;
        unfollowRequesting = false;
        needRefresh = false;
        super.onCreate(savedInstanceState);
        // 浅色状态栏，深色文字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 状态栏颜色
        getWindow().setStatusBarColor(0xfffafafa);
        setContentView(R.layout.activity_creator_info);

        // 创建自定义部分
        appBarLayout = (AppBarLayout) findViewById(R.id.作者详情顶部栏);
        nameText = (AppCompatTextView) findViewById(R.id.作者详情作者名称);
        introText = (AppCompatTextView) findViewById(R.id.作者详情作者介绍);
        toolbarNameText = (AppCompatTextView) findViewById(R.id.作者详情工具栏作者名称);
        toolbar = (Toolbar) findViewById(R.id.作者详情工具栏);
        backButton = (AppCompatImageButton) findViewById(R.id.作者详情返回按钮);
        tabLayout = (XTabLayout) findViewById(R.id.作者详情索引);
        viewPager = (ViewPager) findViewById(R.id.作者详情容器);
        followButton = (AppCompatTextView) findViewById(R.id.作者详情关注);
        avatarView = (AppCompatImageView) findViewById(R.id.作者详情头像);
        fansHeatText = (AppCompatTextView) findViewById(R.id.作者详情粉丝作品热度数量);
        sortLayout = (LinearLayout) findViewById(R.id.作者详情排序);
        sortText = (AppCompatTextView) findViewById(R.id.作者详情排序文本);

        // 隐藏小标题
        toolbarNameText.setVisibility(View.INVISIBLE);

        // 返回点击事件
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 结束这个活动，回到原有的活动
                finish();
            }
        });

        // 关注点击事件
        followButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty or missing token (the default is "") counts as logged out. In that case
                // the tap opens LoginOrSignActivity and no task starts.
                SharedPreferences preferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
                String loginToken = preferences.getString("token", "");

                if (loginToken.equals(""))
                {
                    // 未登录，跳转到登录界面
                    Intent intent = new Intent();
                    intent.setClass(CreatorInfoActivity.this, LoginOrSignActivity.class);
                    startActivity(intent);
                }
                else
                {
                    // 判断是关注还是取消关注
                    if (following)
                    {
                        // 取消关注
                        if (!unfollowRequesting)
                        {
                            // The flag is set before the thread starts, so taps that come while
                            // the request runs are ignored. Nothing in this class sets it back to
                            // false.
                            unfollowRequesting = true;
                            new Thread(new UnfollowCreatorTask(CreatorInfoActivity.this)).start();
                        }
                    }
                    else
                    {
                        // 关注
                        if (!followRequesting)
                        {
                            // Same guard for following. followRequesting is only ever set true in
                            // this class.
                            followRequesting = true;

                            new Thread(new FollowCreatorTask(CreatorInfoActivity.this)).start();
                        }
                    }
                }
            }
        });

        // 已登录且用户类型大于0
        SharedPreferences preferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
        // Editing is offered only when a token exists and the stored "type" is above 0, which is
        // its default. The check runs once in onCreate, so logging in later does not add the
        // long-press until the activity is created again.
        if (!preferences.getString("token", "").equals("") && preferences.getInt("type", 0) > 0)
        {
            // 长按返回键进入作者编辑界面
            backButton.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    Intent intent = new Intent();
                    intent.setClass(CreatorInfoActivity.this, CreatorEditActivity.class);
                    intent.putExtra("作者id", getIntent().getStringExtra("作者id"));
                    // Started for a result with code 758, so a 159 result from the edit screen
                    // reloads the header through onActivityResult.
                    startActivityForResult(intent, 758);
                    return true;
                }
            });
        }

        // 更改顶部偏移监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // 可滚动的总距离
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The header counts as collapsed once the scrolled distance exceeds range/1.2,
                // about 83% of the range. For example, with a range of 600, an offset of -501
                // shows the title (501 > 500), and -500 hides it again.
                if ((-verticalOffset) > (totalScrollRange / 1.2))
                {
                    // The flag makes each branch change the views only when the threshold is
                    // crossed, not on every offset callback.
                    if (!toolbarTitleVisible)
                    {
                        toolbarTitleVisible = true;
                        toolbarNameText.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(0xfffafafa);
                    }
                }
                else
                {
                    if (toolbarTitleVisible)
                    {
                        toolbarTitleVisible = false;
                        toolbarNameText.setVisibility(View.INVISIBLE);
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        // 排序点击
        sortLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggles between "最热" and "最新". Each branch updates the label and both fragments'
                // query types (type on the dynamic one, apiPath on the static one), sets
                // viewCreated true, and calls each fragment's reload method. The fragment fields
                // are assigned later in onCreate, but a click can only arrive after onCreate
                // returns.
                if (sortOrder.equals("最热"))
                {
                    // 当前是最热， 将当前类型改为  作者:获取最新视频壁纸
                    sortOrder = "最新";
                    sortText.setText("最新");
                    dynamicFragment.type = "作者:获取最新视频壁纸";
                    dynamicFragment.viewCreated = true;
                    dynamicFragment.loadIfReady();
                    // 将当前类型改为  作者:获取最新图片壁纸
                    staticFragment.apiPath = "作者:获取最新图片壁纸";
                    staticFragment.viewCreated = true;
                    staticFragment.loadIfVisible();
                }
                else
                {
                    // 当前是最新， 将当前类型改为  作者:获取最热视频壁纸
                    sortOrder = "最热";
                    sortText.setText("最热");
                    dynamicFragment.type = "作者:获取最热视频壁纸";
                    dynamicFragment.viewCreated = true;
                    dynamicFragment.loadIfReady();
                    // 将当前类型改为  作者:获取最热图片壁纸
                    staticFragment.apiPath = "作者:获取最热图片壁纸";
                    staticFragment.viewCreated = true;
                    staticFragment.loadIfVisible();
                }

            }
        });

        // 创建加载线程
        new Thread(new LoadCreatorInfoTask(this)).start();

        // 创建碎片适配器
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());

        // 创建碎片
        dynamicFragment = (WallpaperListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131231287:0");
        // A fragment found under this tag already exists in the manager, for example after the
        // activity is recreated, and it keeps the arguments it was first given. Only a newly made
        // fragment receives the default query type and the creator id.
        if (dynamicFragment == null)
        {
            dynamicFragment = new WallpaperListFragment();
            Bundle dynamicArgs = new Bundle();
            // New fragments start in hot order, which matches sortOrder's initial value of "最热".
            dynamicArgs.putString("类型", "作者:获取最热视频壁纸");
            dynamicArgs.putString("上传类型", "作者id");
            dynamicArgs.putString("上传内容", getIntent().getStringExtra("作者id"));
            dynamicFragment.setArguments(dynamicArgs);
        }

        staticFragment = (GeneralWallpaperFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131231287:1");
        if (staticFragment == null)
        {
            staticFragment = new GeneralWallpaperFragment();
            Bundle staticArgs = new Bundle();
            staticArgs.putString("类型", "作者:获取最热图片壁纸");
            staticArgs.putString("上传类型", "作者id");
            staticArgs.putString("上传内容", getIntent().getStringExtra("作者id"));
            staticFragment.setArguments(staticArgs);
        }

        // 打包进适配器
        pagerAdapter.addFragment(dynamicFragment, "动态");
        // The order of addFragment calls fixes the positions: dynamic is 0 and static is 1,
        // matching the ":0" and ":1" suffixes of the tags looked up above.
        pagerAdapter.addFragment(staticFragment, "静态");

        // 设置分页适配器
        viewPager.setAdapter(pagerAdapter);
        // 关联到索引
        tabLayout.setupWithViewPager(viewPager);

        // 创建广播接收器
        refreshReceiver = new BroadcastReceiver()
        {
            // The receiver only sets the flag. The reload waits for onResume, so it happens once
            // the screen is back in front.
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // 刷新标志
                needRefresh = true;
            }
        };

        // 监听作者信息刷新广播
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("作者信息刷新"));
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Runs after super.onPause on every pause of this screen, including when it is leaving for
        // the edit or login screen.
        PendingUploader.uploadPending(this);
    }

    @Override
    public final void onResume()
    {
        // The flag is cleared before the load starts, so several broadcasts received while paused
        // still cause only one reload.
        super.onResume();

        // 判断是否需要刷新页面
        if (needRefresh)
        {
            // 重置刷新标志
            needRefresh = false;
            // 刷新页面
            new Thread(new LoadCreatorInfoTask(CreatorInfoActivity.this)).start();
        }
    }
}
