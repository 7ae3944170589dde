/*
 * Lets the user browse for a video in two tabs once storage access is granted. On API 23 and
 * later, onCreate collects any missing external storage read/write permission; if none is missing,
 * or on older versions, setupTabs builds the pager at once. Otherwise a dialog with listener
 * objects handles the request, and onRequestPermissionsResult for code 1024 builds the tabs when
 * nothing was denied, or shows a toast and closes the screen. tabsLoaded gates onBackPressed,
 * which in the file tab moves currentDir up one directory and rebuilds that fragment's list until
 * the storage root is reached.
 */
package com.zenlerel.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.tools.FileUtils;

import base.BaseActivity;

import s3.PermissionCancelListener;
import s3.PermissionDialogKeyListener;
import s3.PermissionRequestListener;

import app.ui.FileNameComparator;
import app.ui.VideoFileFragment;
import app.ui.VideoSelectFragment;

import app.ui2.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoSelectActivity extends BaseActivity {

    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public VideoSelectFragment imageFragment;
    public VideoFileFragment videoFragment;
    /**
     * Set only in setupTabs; until then both fragments are null, and because onBackPressed never
     * calls super, the back key does nothing before the tabs load.
     */
    public boolean tabsLoaded = false;  //tabs标签是否加载

@Override
    public final void onBackPressed() {
        if (this.tabsLoaded) {
            // FragmentPagerAdapter marks only the current page's fragment as menu-visible, so this
            // check tells which tab is showing.
            if (this.imageFragment.isMenuVisible())
                this.imageFragment.getActivity().finish();
            if (this.videoFragment.isMenuVisible()) {
                //未到存储根目录时返回上一级目录，否则关闭页面
                if (!this.videoFragment.currentDir.getPath().equals(new StringBuilder().append(Environment.getExternalStorageDirectory()).toString())) {
                    // Example: from /storage/emulated/0/Movies/Trip this moves to
                    // /storage/emulated/0/Movies, and since that is not the root a ".." entry is
                    // added to the new list.
                    this.videoFragment.currentDir = new File(this.videoFragment.currentDir.getParent());
                    File tempFile = videoFragment.currentDir;
                    // listFiles returns null for an unreadable directory; the loop condition then
                    // adds nothing, leaving at most the ".." entry.
                    File[] fileArray = tempFile.listFiles();
                    this.videoFragment.fileList.clear();
                    // The ".." entry is left out at the root, so that level has no way further up.
                    if (!tempFile.getPath().equals("" + Environment.getExternalStorageDirectory())) {
                        this.videoFragment.fileList.add(new File(".."));
                    }
                    for (int i = 0; fileArray != null && i < fileArray.length; i++) {
                        // Only directories and files that FileUtils.isVideo accepts are listed.
                        if (fileArray[i].isDirectory() || FileUtils.isVideo(fileArray[i]))
                            this.videoFragment.fileList.add(fileArray[i]);
                    }
                    Collections.sort(this.videoFragment.fileList, new FileNameComparator());
                    this.videoFragment.adapter.notifyDataSetChanged();
                } else {
                    this.videoFragment.getActivity().finish();
                }
            }
        }
    }

@Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.setContentView(R.layout.activity_video_select);

        this.tabLayout = (XTabLayout) this.findViewById(R.id.视频选择索引);
        this.viewPager = (ViewPager) this.findViewById(R.id.视频选择容器);

        ((AppCompatImageButton) this.findViewById(R.id.视频选择视图返回)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSelectActivity.this.finish();
            }
        });

        // Runtime permission checks exist only from API 23; earlier versions get the permissions
        // at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            final ArrayList permList = new ArrayList();
            // A result of 0 is PERMISSION_GRANTED, so each permission that is not granted is added
            // to the list passed to the dialog's request listener.
            if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                permList.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                permList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (permList.size() == 0) {
                setupTabs();
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage("为读取手机视频并导入，需要您授予本APP手机存储权限");
                dialogBuilder.setPositiveButton("",new PermissionRequestListener(this,permList));
                dialogBuilder.setNegativeButton("",new PermissionCancelListener(this));
                dialogBuilder.setOnKeyListener(new PermissionDialogKeyListener(this));
                dialogBuilder.create().show();
            }
        }else{
            setupTabs();
        }
    }
    /**
     * Fragments and titles are added in the same order, so index 0 pairs the first fragment with
     * the first title and index 1 pairs the second fragment with the second title.
     */
    public final void setupTabs() {
            this.tabsLoaded = true;
            ViewPager pager = this.viewPager;
            this.imageFragment = new VideoSelectFragment();
            this.videoFragment = new VideoFileFragment();
            TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager());
            ArrayList fragments = adapter.fragments;
            fragments.add(this.imageFragment);
            ArrayList titles = adapter.titles;
            titles.add("");
            fragments.add(this.videoFragment);
            titles.add("");
            pager.setAdapter(adapter);
            // Called after the adapter is set, so the tab layout can read each page title from it.
            this.tabLayout.setupWithViewPager(this.viewPager);
        }

@Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home button closes the screen; any other item goes to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.finish();
        return true;
    }

@Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than 1024 falls through to the toast and finish. Example: results
        // {0, -1} hit PERMISSION_DENIED on the second entry, flag becomes 0, and the screen
        // closes; an empty result array leaves the flag at 1 and builds the tabs.
        if (requestCode == 1024) {
            int grantedFlag = 1;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_DENIED)
                    continue;
                grantedFlag = 0;
                break;
            }
            if (grantedFlag != 0) {
                this.setupTabs();
                return;
            }
        }
        ToastUtils.showToast("");
        this.finish();
    }

    /**
     * Serves pages from two parallel lists that setupTabs fills; getCount uses the fragment list,
     * so titles must hold at least as many entries.
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList fragments = new ArrayList();
        public final ArrayList titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            return (CharSequence) this.titles.get(i);
        }

        @Override
        public final Fragment getItem(int i) {
            return (Fragment) this.fragments.get(i);
        }
    }
}
