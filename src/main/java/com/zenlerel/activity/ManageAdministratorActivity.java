/*
 * Lists administrators in a pull-to-refresh RecyclerView and adds new ones through a dialog.
 * loadAdmins sets the loading flag, starts the spinner and runs AdminListFetcher on a new thread;
 * AdminListApplier later refills adminList on the UI thread, and RefreshStopper clears the flag.
 * The list object is handed to the adapter once, so updates must change it in place rather than
 * replace it. A menu item with id 1 opens the add dialog and attaches AddAdminClickListener to its
 * submit button.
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

import adapter.ManageAdministratorListAdapter;

import base.BaseActivity;

import java.util.ArrayList;

import tasks.AddAdminClickListener;

public class ManageAdministratorActivity extends BaseActivity {
    public RecyclerView adminRecycler;
    public ArrayList adminList;
    public ManageAdministratorListAdapter adminAdapter;
    public SwipeRefreshLayout refreshLayout;
    public AlertDialog addAdminDialog;

    /**
     * True from loadAdmins until RefreshStopper runs; a pull or call in that window is dropped, so
     * loadAdmins never starts a second fetch while one is pending.
     */
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        loading = false;
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_administrator);

        Toolbar work_toolbar = findViewById(R.id.管理员管理工具栏);
        setSupportActionBar(work_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.adminRecycler = (RecyclerView) findViewById(R.id.管理员管理列表);

        this.refreshLayout = findViewById(R.id.管理员管理列表下拉刷新);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAdmins();
            }
        });

        // Created before the adapter and the first load; AdminListApplier clears and refills this
        // same instance.
        this.adminList = new ArrayList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.adminRecycler.setLayoutManager(layoutManager);
        this.adminAdapter = new ManageAdministratorListAdapter(this, adminList);
        this.adminRecycler.setAdapter(this.adminAdapter);
        // The first load starts at once, showing the spinner without any pull from the user.
        loadAdmins();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // 添加菜单项
        MenuItem addAdminMenu = menu.add(0, 1, 1, "");
        // Item id 1 is the value onOptionsItemSelected matches to open the add dialog; the item
        // stays in the toolbar rather than in the overflow menu.
        addAdminMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(R.layout.dialog_add_administrator);
                addAdminDialog = builder.create();
                // Views from a layout set on the builder exist only once the dialog is shown, so
                // the findViewById calls below must follow show().
                addAdminDialog.show();

                AppCompatEditText phoneText = addAdminDialog.findViewById(R.id.管理员添加弹窗手机号);
                AppCompatEditText weightText = addAdminDialog.findViewById(R.id.管理员添加弹窗权重);
                AppCompatButton submitButton = addAdminDialog.findViewById(R.id.管理员添加弹窗确定);

                // The listener gets this activity and both input fields; the dialog stays
                // reachable through the addAdminDialog field.
                submitButton.setOnClickListener(new AddAdminClickListener(this, phoneText, weightText));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public final void loadAdmins() {
        if (!loading) {
            loading = true;
            // Turns the spinner on for code-started loads too; a user pull has already shown it.
            refreshLayout.setRefreshing(true);
            new Thread(new AdminListFetcher(this)).start();
        }
    }
}
