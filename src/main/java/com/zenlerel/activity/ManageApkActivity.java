/*
 * Admin screen with a pull-to-refresh list of ApkInfo entries and a toolbar add button that opens
 * an input dialog. refreshApks checks the loading flag, shows the spinner and starts an ApkFetcher
 * thread. ApkListUpdater then refills apkList and notifies adapter, and ApkRefreshStopper clears
 * loading. Those runnables reach these public fields directly, so the fields must be set before
 * the first refreshApks call.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;

import base.BaseActivity;

import java.util.ArrayList;

import action.ApkAddClickListener;

import adapter.ApkManageAdapter;

import model.ApkInfo;

public class ManageApkActivity extends BaseActivity {

    /**
     * The same instance is given to the adapter and changed in place by ApkListUpdater.
     */
    public ArrayList<ApkInfo> apkList;
    /**
     * Holds the most recent add dialog; each tap on the add item builds a new one.
     */
    public AlertDialog dialog;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ApkManageAdapter adapter;
    /**
     * True while a fetch is running; refreshApks sets it, and ApkRefreshStopper clears it on the
     * UI thread.
     */
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        loading = false;
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_apk);
        Toolbar toolbar = findViewById(R.id.安装包管理工具栏);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.安装包管理列表);
        refreshLayout = findViewById(R.id.安装包管理列表下拉刷新);
        // Swipes go through refreshApks, so they share the loading check with the first load.
        refreshLayout.setOnRefreshListener(this::refreshApks);

        apkList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ApkManageAdapter(this, apkList);
        recyclerView.setAdapter(adapter);
        // Called after adapter and apkList exist, because the fetch's UI callbacks write to both.
        refreshApks();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected checks to recognise the add action.
        MenuItem add = menu.add(0, 1, 1, "");
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != 1) { // 非添加按钮
            if (id == android.R.id.home) {
                finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } else { // 添加按钮对应菜单项 id=1
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog_add_apk);
            dialog = builder.create();
            // show() comes before the findViewById calls, because the dialog inflates its content
            // view only when it is shown.
            dialog.show();

            AppCompatEditText versionInput = dialog.findViewById(R.id.安装包添加弹窗版本);
            AppCompatEditText md5Input = dialog.findViewById(R.id.安装包添加弹窗md5);
            AppCompatEditText sizeInput = dialog.findViewById(R.id.安装包添加弹窗大小);
            AppCompatButton confirmButton = dialog.findViewById(R.id.安装包添加弹窗确定);

            confirmButton.setOnClickListener(new ApkAddClickListener(this, versionInput, md5Input, sizeInput));
            return true;
        }
    }

    public final void refreshApks() {
        // Calls made while a fetch is running are ignored, so repeated swipes start no extra
        // thread.
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            new Thread(new ApkFetcher(this)).start();
        }
    }
}
