/*
 * Browsing-history screen with two swipeable tabs: a list fragment for dynamic wallpapers and one
 * for static wallpapers, each configured only through string arguments naming which records to
 * fetch. SectionsPagerAdapter serves the fragments and titles from two parallel lists, and the tab
 * layout builds its tabs from the pager.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;

import base.BaseActivity;

import java.util.ArrayList;

import app.ui.GeneralWallpaperFragment;
import app.ui.WallpaperListFragment;

public class SeeLogActivity extends BaseActivity {
    public WallpaperListFragment dynamicFragment;
    public GeneralWallpaperFragment staticFragment;
    public SectionsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public XTabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_see_log);

        viewPager = (ViewPager) findViewById(R.id.浏览记录容器);
        tabLayout = (XTabLayout) findViewById(R.id.浏览记录索引);
        AppCompatImageButton backButton = (AppCompatImageButton) findViewById(R.id.浏览记录返回);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dynamicFragment = new WallpaperListFragment();
        Bundle dynamicArgs = new Bundle();
        dynamicArgs.putString("类型", "视频壁纸:获取浏览记录");
        dynamicArgs.putString("禁止曝光上传", "");
        dynamicFragment.setArguments(dynamicArgs);

        staticFragment = new GeneralWallpaperFragment();
        Bundle staticArgs = new Bundle();
        staticArgs.putString("类型", "图片壁纸:获取浏览记录");
        staticArgs.putString("禁止曝光上传", "");
        staticFragment.setArguments(staticArgs);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Fragments and titles are added in pairs, so index i in one list matches index i in the
        // other; getPageTitle depends on this pairing.
        pagerAdapter.fragments.add(dynamicFragment);
        pagerAdapter.titles.add("动态");
        pagerAdapter.fragments.add(staticFragment);
        pagerAdapter.titles.add("静态");
        // The adapter is filled before it is set on the pager, so setupWithViewPager builds tabs
        // for both pages at once.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter backed by two parallel lists that the caller fills. The count is the fragment
     * list size, and every position must also have a title.
     */
    public static final class SectionsPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList fragments = new ArrayList();
        public final ArrayList titles = new ArrayList();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }
}
