/*
 * Admin menu screen in which each row opens a management screen. Rows are hidden according to an
 * integer role level read from shared preferences. Level 10 or above shows every row, 2 to 9 shows
 * only user log-off and add-creator, 1 shows only add-creator, and 0 or a missing value shows none
 * of the thirteen rows. The reset row asks for confirmation, then shows a loading dialog and runs
 * ClearDataTask on a new thread. The toolbar's up arrow finishes the screen.
 */
package com.zenlerel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import app.ui2.LoadingDialog;

import base.BaseActivity;

import tasks.ClearDataTask;

public class ManageActivity extends BaseActivity {
    /**
     * Each row field is looked up once in onCreate and then only gets a visibility and a click
     * listener.
     */
    public Toolbar toolbar;
    public RelativeLayout tagLayout;
    public RelativeLayout videoIndexLayout;
    public RelativeLayout imageIndexLayout;
    public RelativeLayout apkLayout;
    public RelativeLayout adminLayout;
    public RelativeLayout serverInfoLayout;
    public RelativeLayout offlineWallpaperLayout;
    public RelativeLayout bannedWallpaperLayout;
    public RelativeLayout offlineCreatorLayout;
    public RelativeLayout resetStarLayout;
    public RelativeLayout configLayout;

    /**
     * These two rows sit outside the level-10 group; each has its own lower threshold below.
     */
    public RelativeLayout addCreatorLayout;
    public RelativeLayout logOffLayout;

    /**
     * Shown by the reset confirmation before ClearDataTask starts; it is created at the end of
     * onCreate, which still comes before any click can reach it.
     */
    public LoadingDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage);

        this.toolbar = findViewById(R.id.管理工具栏);
        this.tagLayout = findViewById(R.id.管理标签管理);
        this.videoIndexLayout = findViewById(R.id.视频壁纸索引管理);
        this.imageIndexLayout = findViewById(R.id.图片壁纸索引管理);
        this.apkLayout = findViewById(R.id.管理安装包管理);
        this.adminLayout = findViewById(R.id.管理管理员管理);
        this.serverInfoLayout = findViewById(R.id.管理服务器运行信息);
        this.offlineWallpaperLayout = findViewById(R.id.管理已下架壁纸);
        this.bannedWallpaperLayout = findViewById(R.id.管理已屏蔽壁纸);
        this.offlineCreatorLayout = findViewById(R.id.管理已注销作者);
        this.resetStarLayout = findViewById(R.id.管理初始化星空下载记录);
        this.configLayout = findViewById(R.id.管理杂项配置);
        this.addCreatorLayout = findViewById(R.id.管理添加作者);
        this.logOffLayout = findViewById(R.id.管理注销用户);

        // getSupportActionBar on the next lines returns the toolbar installed here, so this call
        // must come first.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("");
        // Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing value counts as level 0. Example with level 5: 5 < 10 hides the eleven rows in
        // this block, 5 < 2 is false so log-off stays, and 5 < 1 is false so add-creator stays.
        int type = getSharedPreferences("", MODE_PRIVATE).getInt("type", 0);
        if (type < 10) {
            this.tagLayout.setVisibility(View.GONE);
            this.videoIndexLayout.setVisibility(View.GONE);
            this.imageIndexLayout.setVisibility(View.GONE);
            this.apkLayout.setVisibility(View.GONE);
            this.offlineWallpaperLayout.setVisibility(View.GONE);
            this.bannedWallpaperLayout.setVisibility(View.GONE);
            this.offlineCreatorLayout.setVisibility(View.GONE);
            this.resetStarLayout.setVisibility(View.GONE);
            this.configLayout.setVisibility(View.GONE);
            this.serverInfoLayout.setVisibility(View.GONE);
            this.adminLayout.setVisibility(View.GONE);
        }
        // The preference is read again rather than reusing type; it is the same file and key, so
        // the results match unless the value changes between reads.
        if (getSharedPreferences("", MODE_PRIVATE).getInt("type", 0) < 2) {
            this.logOffLayout.setVisibility(View.GONE);
        }
        if (getSharedPreferences("", MODE_PRIVATE).getInt("type", 0) < 1) {
            this.addCreatorLayout.setVisibility(View.GONE);
        }

        // Each row starts its screen with an explicit intent. Hidden rows keep their listeners,
        // but a GONE view cannot be tapped.
        this.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageTagActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        // Both index rows open the same activity and are told apart only by the type extra,
        // "video" or "image".
        this.videoIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageWallpaperIndexActivity.class);
                intent.putExtra("type", "video");
                ManageActivity.this.startActivity(intent);
            }
        });

        this.imageIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageWallpaperIndexActivity.class);
                intent.putExtra("type", "image");
                ManageActivity.this.startActivity(intent);
            }
        });

        this.apkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageApkActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        this.adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageAdministratorActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        this.offlineWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageOfflineWallpaperActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        this.bannedWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageBanWallpaperActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        this.offlineCreatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageOfflineCreatorActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });
        this.serverInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageRunInfoActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        // Reset goes through a confirmation dialog; only the positive button does any work.
        this.resetStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManageActivity.this);
                builder.setMessage("确定要初始化吗?");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is shown on the UI thread before the thread starts,
                        // so it is already visible while the task runs.
                        ManageActivity.this.loadingDialog.setMessage("");
                        ManageActivity.this.loadingDialog.show();
                        // The work runs off the main thread; ClearDataTask receives this activity
                        // as its only argument.
                        new Thread(new ClearDataTask(ManageActivity.this)).start();
                    }
                });
                // The negative button does nothing itself; the dialog still closes when any of its
                // buttons is pressed.
                builder.setNegativeButton("", new NoOpDialogClickListener());
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        this.configLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, ManageConfigActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        this.addCreatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, CreatorAddActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        this.logOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManageActivity.this, UserLogOffActivity.class);
                ManageActivity.this.startActivity(intent);
            }
        });

        // Created after the listeners are set, which is still in time because none of them can
        // fire before onCreate returns.
        this.loadingDialog = new LoadingDialog(this);
    }

    /**
     * Handles only the up arrow; any other item goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
