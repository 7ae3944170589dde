/*
 * Shows the user's follows in two tabs, creators and channels. onCreate fills a
 * FollowListPagerAdapter with an AuthorListFragment and a TagFollowFragment plus their titles,
 * then binds it to the ViewPager and the tab layout. The adapter keeps fragments and titles in two
 * parallel lists, and entry i of one is paired with entry i of the other, so both must be appended
 * in the same order.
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

import app.ui.AuthorListFragment;
import app.ui.TagFollowFragment;

public class FollowListActivity extends BaseActivity
{
    public ViewPager viewPager;
    public FollowListPagerAdapter pagerAdapter;
    public AuthorListFragment authorFragment;
    public TagFollowFragment wallpaperFragment;

    public AppCompatImageButton backButton;
    public XTabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_follow_list);

        backButton = (AppCompatImageButton) findViewById(R.id.关注列表返回);
        tabLayout = (XTabLayout) findViewById(R.id.关注列表索引);
        viewPager = (ViewPager) findViewById(R.id.关注列表容器);

        authorFragment = new AuthorListFragment();
        wallpaperFragment = new TagFollowFragment();

        pagerAdapter = new FollowListPagerAdapter(getSupportFragmentManager());
        // Each fragment is added right before its title, which keeps the two lists the same length
        // and aligned by index.
        pagerAdapter.fragments.add(authorFragment);
        pagerAdapter.titles.add("作者");
        pagerAdapter.fragments.add(wallpaperFragment);
        pagerAdapter.titles.add("频道");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Declared static, so it holds no reference to the enclosing activity. Callers fill its public
     * lists directly before handing it to the ViewPager.
     */
    public static final class FollowListPagerAdapter extends FragmentPagerAdapter
    {
        public final ArrayList fragments = new ArrayList();

        public final ArrayList titles = new ArrayList();

        public FollowListPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final int getCount()
        {
            // The page count comes from the fragments list alone, so the titles list needs at
            // least as many entries, or getPageTitle throws IndexOutOfBoundsException.
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            return (CharSequence) titles.get(position);
        }

        @Override
        public final Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when it has no fragment attached yet for that
            // position. It returns the instance stored at the same index.
            return (Fragment) fragments.get(position);
        }
    }
}
