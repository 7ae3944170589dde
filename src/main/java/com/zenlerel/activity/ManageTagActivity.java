/*
 * Admin screen for tags: a three-column staggered grid backed by tagList and ManageTagAdapter,
 * pull-to-refresh, and an add button that opens a dialog. refreshTags checks the loading flag and
 * starts a TagFetcher thread. TagListUpdater later refills tagList and notifies adapter, and
 * TagRefreshStopper clears loading and the spinner. tagList, adapter and refreshLayout must be set
 * before refreshTags first runs, because those runnables use them.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;

import base.BaseActivity;

import java.util.ArrayList;

import action.TagAddClickListener;

import adapter.ManageTagAdapter;

import model.TagItem;

public class ManageTagActivity extends BaseActivity {

    /**
     * Changed in place by TagListUpdater; the adapter was built with this same instance.
     */
    public ArrayList<TagItem> tagList;
    public AlertDialog dialog;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ManageTagAdapter adapter;
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        loading = false; // 原字段初始化即为 false，此处保持一致
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_tag);
        Toolbar toolbar = findViewById(R.id.标签管理工具栏);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.标签管理列表);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.标签管理列表下拉刷新);
        // Swipes and the first load both go through refreshTags and share one check.
        refreshLayout.setOnRefreshListener(this::refreshTags);

        tagList = new ArrayList<>();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ManageTagAdapter(this, tagList);
        recyclerView.setAdapter(adapter);

        refreshTags();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is what onOptionsItemSelected treats as the add action.
        MenuItem add = menu.add(0, 1, 1, "");
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != 1) { // 1 对应添加按钮
            if (id == android.R.id.home) {
                finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog_add_tag);
            dialog = builder.create();
            // The dialog is shown before its views are looked up, because its layout is inflated
            // only then.
            dialog.show();

            AppCompatEditText nameInput = dialog.findViewById(R.id.标签添加弹窗名称);
            AppCompatEditText detailInput = dialog.findViewById(R.id.标签添加弹窗详情);
            AppCompatEditText infoInput = dialog.findViewById(R.id.标签添加弹窗介绍);
            AppCompatEditText weightInput = dialog.findViewById(R.id.标签添加弹窗权重);
            AppCompatButton confirmButton = dialog.findViewById(R.id.标签添加弹窗确定);

            // The argument order is name, detail, weight, info, which differs from the order of
            // the lookups above; keep it matched to TagAddClickListener's constructor when
            // changing either side.
            confirmButton.setOnClickListener(new TagAddClickListener(this, nameInput, detailInput, weightInput, infoInput));
            return true;
        }
    }

    public final void refreshTags() {
        // A call while loading is true does nothing, so a swipe during a fetch starts no second
        // thread.
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            new Thread(new TagFetcher(this)).start();
        }
    }
}
