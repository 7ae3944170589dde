/*
 * Lists offline themes in a three-column staggered grid and loads them with OfflineThemeLoadTask
 * on a background thread, both at creation and on pull-to-refresh. The loading flag allows only
 * one load at a time; this class sets it but never clears it, so the refresh spinner and further
 * refreshes depend on the task resetting it through this activity.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;

import base.BaseActivity;

import java.util.ArrayList;

import t3.OfflineThemeLoadTask;

import u3.OfflineThemeAdapter;

public class ManageOfflineHuaweiThemeActivity extends BaseActivity {

    /**
     * Stays true after the first load starts unless code outside this class sets it back to false.
     */
    public boolean loading = false;//标记是否正在加载，页面正在加载时不能再次下拉刷新

    public Toolbar toolbar;
    public RecyclerView themeRecycler;
    public SwipeRefreshLayout refreshLayout;

    public ArrayList themeList;
    public OfflineThemeAdapter themeAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏适配
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置视图
        setContentView(R.layout.activity_manage_offline_wallpaper);
        //初始化控件
        toolbar = findViewById(R.id.已下架壁纸管理工具栏);
        themeRecycler = findViewById(R.id.已下架壁纸管理列表);
        refreshLayout = findViewById(R.id.已下架壁纸管理列表下拉刷新);
        //设置Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("已下架主题管理");
        //下拉刷新事件监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A refresh gesture during a load is ignored, and the spinner keeps showing from
                // the load that is already running.
                if (!loading){
                    loading = true;
                    refreshLayout.setRefreshing(true);
                    new Thread(new OfflineThemeLoadTask(ManageOfflineHuaweiThemeActivity.this)).start();
                }
            }
        });
        //初始化列表控件
        themeList = new ArrayList();
        // Three spans, with orientation 1 being StaggeredGridLayoutManager.VERTICAL, so columns
        // scroll vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, 1);
        themeRecycler.setLayoutManager(layoutManager);
        themeAdapter = new OfflineThemeAdapter(this,themeList);
        themeRecycler.setAdapter(themeAdapter);
        //加载主题数据
        if (!loading){
            loading = true;
            refreshLayout.setRefreshing(true);
            new Thread(new OfflineThemeLoadTask(this)).start();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            default:
                return super.onOptionsItemSelected(item);
            // The home arrow closes the screen; setDisplayHomeAsUpEnabled(true) in onCreate is
            // what makes it appear.
            case android.R.id.home:{
                finish();
                return true;
            }
        }
    }
}
