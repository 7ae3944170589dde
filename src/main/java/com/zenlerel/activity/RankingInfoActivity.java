/*
 * Shows one ranking's detail list, with its title taken from the launching intent. A
 * WallpaperListFragment, configured through a Bundle of string arguments, fills the container
 * below. The back button only finishes the activity.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zenlerel.R;

import base.BaseActivity;

import app.ui.WallpaperListFragment;

public class RankingInfoActivity extends BaseActivity {
    //返回按钮
    public AppCompatImageButton backButton;
    //排行详情列表
    public WallpaperListFragment rankingFragment;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体颜色为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //布局
        setContentView(R.layout.activity_ranking_info);
        //容器控件
        FrameLayout contentLayout = (FrameLayout)findViewById(R.id.排行详情容器);
        //获取返回按钮
        backButton = (AppCompatImageButton) findViewById(R.id.排行详情返回);
        //获取标题控件
        AppCompatTextView title = (AppCompatTextView) findViewById(R.id.排行详情标题名称);
        //初始化标题
        title.setText(getIntent().getStringExtra(""));
        //关闭按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing here needs no fragment cleanup, because the fragment manager tears
                // down the list fragment together with the activity.
                RankingInfoActivity.this.finish();
            }
        });
        //排行榜详情列表
        rankingFragment = new WallpaperListFragment();
        //数据
        Bundle bundle = new Bundle();
        bundle.putString("","排行榜:获取排行详情列表");
        bundle.putString("","name");
        bundle.putString("", getIntent().getStringExtra(""));
        bundle.putString("data_type", "");
        bundle.putString("","");
        //不可加载更多
        bundle.putString("禁止动态加载","");
        // The arguments are attached before the transaction commits; once the fragment is added
        // and its state saved, the fragment manager rejects new arguments.
        rankingFragment.setArguments(bundle);
        //获取Fragment管理器
        FragmentManager fm = getSupportFragmentManager();
        //创建排行榜详情列表事务
        FragmentTransaction transaction = fm.beginTransaction();
        //将排行详情列表添加到容器（重建时替换恢复的列表）
        transaction.replace(R.id.排行详情容器,rankingFragment,null);
        //提交事务
        transaction.commit();
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    public void onDestroy() {
        super.onDestroy();
    }
}
