/*
 * Admin screen that shows wallpapers in a three-column staggered grid through
 * BannedWallpaperAdapter, with pull-to-refresh. The swipe listener and the end of onCreate run the
 * same check: if loading is false, they set it, show the spinner and start a BanWallpaperLoader
 * thread that is handed this activity.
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

import action.BanWallpaperLoader;

import adapter.BannedWallpaperAdapter;

public class ManageBanWallpaperActivity extends BaseActivity {

    public Toolbar toolbar;
    /**
     * Raw list created in onCreate and passed to the adapter as the same instance.
     */
    public ArrayList wallpaperList;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BannedWallpaperAdapter adapter;
    /**
     * Set to true before each loader thread starts; this class never resets it, so a later refresh
     * waits until something else clears it.
     */
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_ban_wallpaper);
        toolbar = (Toolbar) findViewById(R.id.已屏蔽壁纸管理工具栏);
        recyclerView = findViewById(R.id.已屏蔽壁纸管理列表);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.已屏蔽壁纸管理列表下拉刷新);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("已屏蔽壁纸管理");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ManageBanWallpaperActivity manageBanWallpaperActivity = ManageBanWallpaperActivity.this;
                if (!manageBanWallpaperActivity.loading) {
                    manageBanWallpaperActivity.loading = true;
                    manageBanWallpaperActivity.refreshLayout.setRefreshing(true);
                    new Thread(new BanWallpaperLoader(manageBanWallpaperActivity)).start();
                }
            }
        });
        wallpaperList = new ArrayList<>();
        // Three spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        BannedWallpaperAdapter wallpaperAdapter = new BannedWallpaperAdapter(this, wallpaperList);
        adapter = wallpaperAdapter;
        recyclerView.setAdapter(wallpaperAdapter);
        // Same check as the swipe listener; on a new activity loading is still false, so this
        // starts the first load, and !isLoading is true here.
        boolean isLoading = loading;
        if (!isLoading) {
            loading = !isLoading;
            refreshLayout.setRefreshing(true);
            new Thread(new BanWallpaperLoader(this)).start();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
