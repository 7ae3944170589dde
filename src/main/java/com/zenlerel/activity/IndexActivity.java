package com.zenlerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlerel.R;
import com.zenlerel.tools.MediaTrackHelper;
import com.zenlerel.tools.WallpaperImporter;

import java.util.HashMap;

import app.ui.HomeFragment;
import app.ui.IndexDrawerFragment;
import app.ui.PlayListFragment;
import app.ui.UserFragment;
import app.ui2.LoadingDialog;
import app.ui2.ToastUtils;
import base.BaseActivity;

/**
 * The main screen: the pages home, playlist and user, one shown at a time and switched by the
 * buttons below them, and the side drawer (IndexDrawerFragment) that the pages open.
 */
public class IndexActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public LoadingDialog loadingDialog;
    /** Answers that the pages keep while the app runs, by their key. */
    public HashMap cache = new HashMap();
    public Fragment[] pages = new Fragment[3];
    public View[] pageButtons = new View[3];
    /** The playlist page, which also lists the imported wallpapers. */
    public PlayListFragment importedWallpaperList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        drawerLayout = findViewById(R.id.主页抽屉布局);
        loadingDialog = new LoadingDialog(this);
        pageButtons[0] = findViewById(R.id.主页首页按钮);
        pageButtons[1] = findViewById(R.id.主页播放列表按钮);
        pageButtons[2] = findViewById(R.id.主页我的按钮);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fm.findFragmentById(R.id.主页侧滑栏容器) == null) {
            transaction.add(R.id.主页侧滑栏容器, new IndexDrawerFragment());
        }
        // After a restart the pages come back from the fragment manager, under their index as tag.
        for (int i = 0; i < 3; i++) {
            pages[i] = fm.findFragmentByTag("" + i);
            if (pages[i] == null) {
                pages[i] = i == 0 ? new HomeFragment() : i == 1 ? new PlayListFragment() : new UserFragment();
                transaction.add(R.id.主页页面容器, pages[i], "" + i);
            }
            final int page = i;
            pageButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        transaction.commitNow();
        importedWallpaperList = (PlayListFragment) pages[1];
        // The video chosen on VideoSelectActivity comes back to onActivityResult to be imported.
        findViewById(R.id.主页导入按钮).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(IndexActivity.this, VideoSelectActivity.class), 7616);
            }
        });
        showPage(0);
    }

    /** Shows page 0 (home), 1 (playlist) or 2 (user); its button is disabled while it shows. */
    public void showPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            if (i == page) {
                transaction.show(pages[i]);
                pages[i].setUserVisibleHint(true);
            } else {
                transaction.hide(pages[i]);
            }
            pageButtons[i].setEnabled(i != page);
        }
        transaction.commitNow();
    }

    /** VideoSelectActivity answers 7616 with the chosen video's "path": it is imported. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7616 && data != null) {
            new Thread(new WallpaperImporter(new MediaTrackHelper(this), data.getStringExtra("path"), new ImportCallback(this))).start();
        }
    }

    /** Hands WallpaperImporter's outcome back to the main screen (on the UI thread). */
    public static final class ImportCallback implements MediaTrackHelper.Callback {
        public final IndexActivity indexActivity;

        public ImportCallback(IndexActivity indexActivity) {
            this.indexActivity = indexActivity;
        }

        public void onImportFailed() {
            ToastUtils.showToast("导入失败");
        }
    }
}
