/*
 * Runs a keyword search across four result pages held in a ViewPager under an XTabLayout, and
 * keeps a short search history in shared preferences. The keyboard search action and the search
 * button run the same steps: record the word, then hand it to each page fragment together with a
 * pending flag. The fragment acts on that flag at once if visible, or keeps it for later. onCreate
 * reuses fragments the FragmentManager restored before building new ones, so the fields point at
 * the pages actually shown. Each pause calls PendingUploader.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.tools.PendingUploader;

import base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.RefreshableFragment;
import app.ui.SearchImageFragment;
import app.ui.SearchTagFragment;
import app.ui.SearchVideoFragment;

public class SearchActivity extends BaseActivity {
    //ui
    public EditText searchInput;
    public AppCompatImageButton cancelButton;
    public AppCompatButton searchButton;
    public XTabLayout tabLayout;
    public ViewPager viewPager;
    //Fragment
    public SearchVideoFragment wallpaperFragment;
    public SearchImageFragment videoFragment;
    public SearchTagFragment liveFragment;
    public RefreshableFragment tagFragment;
    //Fragment适配器
    public SearchPagerAdapter pagerAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体颜色为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置布局内容
        setContentView(R.layout.activity_search);
        //搜索框
        searchInput = (EditText)findViewById(R.id.搜索输入框);
        //取消按钮
        cancelButton = (AppCompatImageButton)findViewById(R.id.搜索取消);
        //搜索索引
        tabLayout = (XTabLayout)findViewById(R.id.搜索索引);
        //搜索结果
        viewPager = (ViewPager)findViewById(R.id.搜索容器);
        //搜索按钮
        searchButton = (AppCompatButton)findViewById(R.id.搜索搜索按钮);
        //限制搜索词最大10个字符
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //接收搜索词
        searchInput.setText(getIntent().getStringExtra(""));
        //光标移动到尾部
        searchInput.setSelection(searchInput.getText().length());
        //搜索事件
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only the search action is handled, and it returns true even when the box is empty so
            // the action is consumed; other actions return false and get default handling.
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                //监测软件盘搜索按钮点击事件
                if(action == EditorInfo.IME_ACTION_SEARCH){
                    // An empty box does nothing: it adds no history entry and updates no fragment.
                    if(searchInput.getText().toString().length() > 0){
                        //保存搜索记录
                        saveSearchHistory(searchInput.getText().toString());
                        wallpaperFragment.keyword = searchInput.getText().toString();
                        // firstLoad marks a pending search; a visible page loads at once and
                        // clears it, while a hidden one keeps it set for the fragment to act on
                        // later.
                        wallpaperFragment.firstLoad = true;
                        if (wallpaperFragment.visible) {
                            wallpaperFragment.loadVideos(true);
                            wallpaperFragment.firstLoad = false;
                        }
                        videoFragment.keyword = searchInput.getText().toString();
                        // This page follows the same pattern, using pendingLoad and visibleToUser.
                        videoFragment.pendingLoad = true;
                        if (videoFragment.visibleToUser) {
                            videoFragment.loadData(true);
                            videoFragment.pendingLoad = false;
                        }
                        liveFragment.keyword = searchInput.getText().toString();
                        liveFragment.needsLoad = true;
                        // Here the visibility test is left to loadIfReady, which receives
                        // needsLoad already set.
                        liveFragment.loadIfReady();
                        tagFragment.keyword = searchInput.getText().toString();
                        tagFragment.needsRefresh = true;
                        // refresh is called with needsRefresh already set, so the decision to load
                        // rests with the fragment.
                        tagFragment.refresh();
                    }
                    return true;
                }else{
                    return false;
                }
            }
        });
        //取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });

        //搜索按钮
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Repeats the keyboard path step for step, so a change to one must be made to the
                // other.
                if(searchInput.getText().toString().length() > 0){
                    //保存搜索记录
                    saveSearchHistory(searchInput.getText().toString());
                    wallpaperFragment.keyword = searchInput.getText().toString();
                    wallpaperFragment.firstLoad = true;
                    if (wallpaperFragment.visible) {
                        wallpaperFragment.loadVideos(true);
                        wallpaperFragment.firstLoad = false;
                    }
                    videoFragment.keyword = searchInput.getText().toString();
                    videoFragment.pendingLoad = true;
                    if (videoFragment.visibleToUser) {
                        videoFragment.loadData(true);
                        videoFragment.pendingLoad = false;
                    }
                    liveFragment.keyword = searchInput.getText().toString();
                    liveFragment.needsLoad = true;
                    liveFragment.loadIfReady();
                    tagFragment.keyword = searchInput.getText().toString();
                    tagFragment.needsRefresh = true;
                    tagFragment.refresh();
                }
            }
        });
        //搜索结果列表
        Bundle bundle = new Bundle();
        bundle.putString("", getIntent().getStringExtra(""));
        //重建时沿用适配器恢复的页面（标签 android:switcher:容器id:位置），没有时新建
        String page = "android:switcher:" + viewPager.getId() + ":";
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<item id>,
        // and the item id defaults to the position. After recreation these lookups find the
        // restored pages, which the adapter reuses by tag instead of calling getItem, so new
        // instances here would never be shown.
        wallpaperFragment = (SearchVideoFragment) getSupportFragmentManager().findFragmentByTag(page + 0);
        if (wallpaperFragment == null) wallpaperFragment = new SearchVideoFragment();
        // Restored fragments are given the same arguments again, just like new ones.
        wallpaperFragment.setArguments(bundle);
        videoFragment = (SearchImageFragment) getSupportFragmentManager().findFragmentByTag(page + 1);
        if (videoFragment == null) videoFragment = new SearchImageFragment();
        videoFragment.setArguments(bundle);
        // liveFragment sits at position 3 and tagFragment at 2, matching the order of the
        // addFragment calls below, so these tag numbers must change with that order.
        liveFragment = (SearchTagFragment) getSupportFragmentManager().findFragmentByTag(page + 3);
        if (liveFragment == null) liveFragment = new SearchTagFragment();
        liveFragment.setArguments(bundle);
        tagFragment = (RefreshableFragment) getSupportFragmentManager().findFragmentByTag(page + 2);
        if (tagFragment == null) tagFragment = new RefreshableFragment();
        tagFragment.setArguments(bundle);
        //ViewPager适配器
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // All pages are added before setAdapter, because getCount and getItem read the lists as
        // soon as the adapter is attached.
        pagerAdapter.addFragment(wallpaperFragment, "");
        pagerAdapter.addFragment(videoFragment, "");
        pagerAdapter.addFragment(tagFragment, "");
        pagerAdapter.addFragment(liveFragment, "");
        //屏幕外保留3页
        viewPager.setOffscreenPageLimit(3);
        //添加适配器
        viewPager.setAdapter(pagerAdapter);
        //添加索引适配
        tabLayout.setupWithViewPager(viewPager);
    }

    public void onPause() {
        super.onPause();
        // Runs on every pause, including when the activity is finishing.
        PendingUploader.uploadPending(this);
    }

    //保存搜索词
    public void saveSearchHistory(String search_word){
        //原有搜索记录
        ArrayList old_search_log_array = new ArrayList();
        //获取原有搜索记录拆分成数组
        String old_search_log = this.getSharedPreferences("search_log", Context.MODE_PRIVATE).getString("search_log", "null");
        JSONArray old_search_log_json_array;
        // With no saved history, getString returns its default, the literal text null, and an
        // empty array is started; saved text that cannot be parsed aborts the save, so the new
        // word is not recorded.
        if (old_search_log.equals("null")) {
            old_search_log_json_array = new JSONArray();
        } else {
            try {
                old_search_log_json_array = new JSONArray(old_search_log);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        for (int i = 0; i < old_search_log_json_array.length(); i++) {
            try {
                //把原有搜索记录存入列表
                old_search_log_array.add(old_search_log_json_array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //已加入的旧词计数
        int old_count = 0;
        //新的搜索记录列表
        ArrayList search_log_array = new ArrayList();
        //把新搜索词加入到主搜索列表
        search_log_array.add(search_word);
        // The new word goes first and any older copy of it is dropped, so a repeated search moves
        // to the front: saved [a, b, c] plus b gives [b, a, c].
        for (int old_index = 0; old_index < old_search_log_array.size(); ++old_index) {
            //新词和旧词对比
            if (!old_search_log_array.get(old_index).equals(search_word)) {
                //计数+1
                ++old_count;
                //加入主历史列表
                search_log_array.add(old_search_log_array.get(old_index));
            }
            //加入超过10个旧词后停止写入
            if (old_count > 10) {
                // old_count is checked after each add, so the loop stops once 11 older words are
                // kept, giving at most 12 entries including the new one.
                break;
            }
        }
        JSONArray search_log_json_array = new JSONArray();
        for (Object value : search_log_array) {
            search_log_json_array.put(value);
        }
        //保存搜索记录
        SharedPreferences.Editor search_log_edit = this.getSharedPreferences("search_log", Context.MODE_PRIVATE).edit();
        search_log_edit.putString("search_log", search_log_json_array.toString());
        // apply writes asynchronously, so saveSearchHistory returns without waiting for the disk.
        search_log_edit.apply();
    }

    //搜索结果适配器
    public final static class SearchPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists, kept at matching indexes only by addFragment.
         */
        public final ArrayList fragments;
        public final ArrayList titles;
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList();
            this.titles = new ArrayList();
        }

        /**
         * Called only for positions that have no page already in the FragmentManager.
         */
        public Fragment getItem(int i) {
            return (Fragment)this.fragments.get(i);
        }

        public final int getCount() {
            return this.fragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return (CharSequence)this.titles.get(position);
        }

        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

}
