/*
 * Admin screen that shows entries in a three-column staggered grid through OfflineCreatorAdapter,
 * with pull-to-refresh. The swipe listener and the end of onCreate share one check: only when
 * loading is false do they set it, show the spinner and start an OfflineCreatorLoader thread that
 * is handed this activity. creatorList is the instance passed to the adapter.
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

import action.OfflineCreatorLoader;

import adapter.OfflineCreatorAdapter;

public class ManageOfflineCreatorActivity extends BaseActivity {

    public Toolbar toolbar;
    /**
     * Created once in onCreate before the adapter, which receives this same instance.
     */
    public ArrayList creatorList;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public OfflineCreatorAdapter adapter;
    /**
     * Check for the loader thread; this class only ever sets it to true.
     */
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_offline_creator);
        toolbar = (Toolbar) findViewById(R.id.已注销作者管理工具栏);
        recyclerView = findViewById(R.id.已注销作者管理列表);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.已注销作者管理列表下拉刷新);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("已注销作者管理");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ManageOfflineCreatorActivity manageOfflineCreatorActivity = ManageOfflineCreatorActivity.this;
                // Skips the swipe while a load is marked as running, so a swipe during a load
                // starts no second thread.
                if (!manageOfflineCreatorActivity.loading) {
                    manageOfflineCreatorActivity.loading = true;
                    manageOfflineCreatorActivity.refreshLayout.setRefreshing(true);
                    new Thread(new OfflineCreatorLoader(manageOfflineCreatorActivity)).start();
                }
            }
        });
        creatorList = new ArrayList<>();
        // Orientation 1 is VERTICAL, giving three columns that scroll vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        OfflineCreatorAdapter creatorAdapter = new OfflineCreatorAdapter(this, creatorList);
        adapter = creatorAdapter;
        recyclerView.setAdapter(creatorAdapter);
        // On a new activity loading is still false, so this starts the first load, and !isLoading
        // is simply true.
        boolean isLoading = loading;
        if (!isLoading) {
            loading = !isLoading;
            refreshLayout.setRefreshing(true);
            new Thread(new OfflineCreatorLoader(this)).start();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
