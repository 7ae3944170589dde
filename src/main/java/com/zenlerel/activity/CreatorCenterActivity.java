/*
 * Shows the creator center list, a RecyclerView over creatorList that LoadCreatorListTask fills on
 * a background thread. A load starts once at the end of onCreate and again on each
 * pull-to-refresh. Before each load, the failure view is hidden and the refresh spinner is turned
 * on. The task receives the activity, so it can reach creatorList, adapter, refreshLayout and
 * loadFailedView. A dismissible tip is shown unless the "用户" preferences record that it was
 * closed.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;

import base.BaseActivity;

import java.util.ArrayList;

import adapter.CreatorWallpaperAdapter;

import s3.LoadCreatorListTask;

public class CreatorCenterActivity extends BaseActivity
{
    public AppCompatImageButton backButton;
    public LinearLayout loadFailedView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout tipLayout;
    public AppCompatImageView tipCloseButton;

    /**
     * Created empty in onCreate and handed to the adapter before the first load thread starts.
     */
    public ArrayList creatorList;
    public LinearLayoutManager layoutManager;
    public CreatorWallpaperAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 状态栏淡化
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_creator_center);

        // 获取自定义控件
        backButton = (AppCompatImageButton) findViewById(R.id.创作中心返回);
        recyclerView = (RecyclerView) findViewById(R.id.创作中心列表);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.创作中心列表下拉刷新);
        loadFailedView = (LinearLayout) findViewById(R.id.创作中心列表加载失败);
        tipLayout = (RelativeLayout) findViewById(R.id.创作中心提示);
        tipCloseButton = (AppCompatImageView) findViewById(R.id.创作中心提示关闭);

        // 获取本地数据系统
        SharedPreferences preferences = getSharedPreferences("用户", Context.MODE_PRIVATE);
        // 读取上次关闭创作中心提示的记录
        boolean closed = preferences.getBoolean("创作中心提示关闭", false);
        // The flag defaults to false, so on a first launch with no stored record the tip is
        // visible.
        if (closed)
        {
            // 提示是关闭状态
            tipLayout.setVisibility(View.GONE);
        }
        else
        {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // 设置刷新动画颜色
        refreshLayout.setColorSchemeColors(Color.parseColor("#6B88F8"));

        // 关闭提示
        tipCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tipLayout.setVisibility(View.GONE);
                // The view is hidden at once, and the flag is written asynchronously with apply().
                // This uses the preferences local captured from onCreate, so the flag lands in the
                // same "用户" file that onCreate read, and the tip stays hidden on later launches.
                preferences.edit().putBoolean("创作中心提示关闭", true).apply();
            }
        });

        // Each swipe starts a separate load thread. Repeated swipes start repeated loads.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // 隐藏加载失败页面
                loadFailedView.setVisibility(View.GONE);
                // 显示刷新框
                refreshLayout.setRefreshing(true);
                // 开始加载数据
                new Thread(new LoadCreatorListTask(CreatorCenterActivity.this)).start();
            }
        });

        // 创建列表数据
        creatorList = new ArrayList();

        // 创建列表项管理器
        layoutManager = new LinearLayoutManager(this);

        // 配置列表适配器
        adapter = new CreatorWallpaperAdapter(this, creatorList);

        // 设置RecyclerView为列表项管理器
        recyclerView.setLayoutManager(layoutManager);

        // 设置RecyclerView适配器
        recyclerView.setAdapter(adapter);

        // The back button only finishes the activity; it does not stop a load thread that is still
        // running.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // 隐藏加载失败页面
        loadFailedView.setVisibility(View.GONE);
        // 显示下拉刷新框
        refreshLayout.setRefreshing(true);
        // 开始加载数据
        new Thread(new LoadCreatorListTask(CreatorCenterActivity.this)).start();
    }
}
