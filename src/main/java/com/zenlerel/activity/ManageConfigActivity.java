/*
 * Admin screen for miscellaneous settings, made of eight edit boxes, two text views and a
 * checkable toggle. onCreate binds them and starts a ConfigLoader thread that is handed this
 * activity. The toolbar item with id 1 starts a ConfigSaver thread, but only when seven of the
 * edit boxes contain text. Both runnables get the activity itself, so they reach these views
 * through its public fields.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import base.BaseActivity;

import action.ConfigLoader;
import action.ConfigSaver;

public class ManageConfigActivity extends BaseActivity {

    public Toolbar toolbar;
    /**
     * This box and the six after it, up to favoriteScoreEdit, must all contain text before the
     * save thread is started.
     */
    public AppCompatEditText guestViewLimitEdit;
    public AppCompatEditText viewSampleEdit;
    public AppCompatEditText viewScoreEdit;
    public AppCompatEditText downloadSampleEdit;
    public AppCompatEditText downloadScoreEdit;
    public AppCompatEditText favoriteSampleEdit;
    public AppCompatEditText favoriteScoreEdit;
    public AppCompatCheckedTextView paymentSwitch;
    public AppCompatTextView pendingOrderCountText;
    public AppCompatTextView refundingOrderCountText;
    /**
     * Left out of the non-empty check, so it may be blank when ConfigSaver starts.
     */
    public AppCompatEditText paidHeatWeightEdit;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_config);
        toolbar = (Toolbar) findViewById(R.id.杂项配置工具栏);
        guestViewLimitEdit = (AppCompatEditText) findViewById(R.id.杂项配置游客限制浏览次数文本框);
        viewSampleEdit = (AppCompatEditText) findViewById(R.id.杂项配置推荐浏览采样数文本框);
        viewScoreEdit = (AppCompatEditText) findViewById(R.id.杂项配置推荐浏览分数文本框);
        downloadSampleEdit = (AppCompatEditText) findViewById(R.id.杂项配置推荐下载采样数文本框);
        downloadScoreEdit = (AppCompatEditText) findViewById(R.id.杂项配置推荐下载分数文本框);
        favoriteSampleEdit = (AppCompatEditText) findViewById(R.id.杂项配置推荐收藏采样数文本框);
        favoriteScoreEdit = (AppCompatEditText) findViewById(R.id.杂项配置推荐收藏分数文本框);
        paidHeatWeightEdit = (AppCompatEditText) findViewById(R.id.杂项配置收费热度加权文本框);
        pendingOrderCountText = (AppCompatTextView) findViewById(R.id.杂项配置待支付订单数量);
        refundingOrderCountText = (AppCompatTextView) findViewById(R.id.杂项配置退款中订单数量);
        paymentSwitch = (AppCompatCheckedTextView) findViewById(R.id.杂项配置开启支付);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // AppCompatCheckedTextView does not toggle on click by itself, so the listener flips the
        // checked state.
        paymentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatCheckedTextView appCompatCheckedTextView = paymentSwitch;
                appCompatCheckedTextView.setChecked(!appCompatCheckedTextView.isChecked());
            }
        });
        // Started only after every view field is assigned, because the loader receives this
        // activity and its public fields.
        new Thread(new ConfigLoader(this)).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 marks the item that onOptionsItemSelected answers by starting ConfigSaver.
        MenuItem add = menu.add(0, 1, 1, "");
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // For any other id, home finishes the screen and everything else goes to the base class.
        if (id != 1) {
            if (id != android.R.id.home) {
                return super.onOptionsItemSelected(menuItem);
            }
            finish();
            return true;
        }
        // 收费热度加权不参与非空校验
        if (InputUtils.textLength(guestViewLimitEdit) <= 0 || InputUtils.textLength(viewSampleEdit) <= 0 || InputUtils.textLength(viewScoreEdit) <= 0 || InputUtils.textLength(downloadSampleEdit) <= 0 || InputUtils.textLength(downloadScoreEdit) <= 0 || InputUtils.textLength(favoriteSampleEdit) <= 0 || InputUtils.textLength(favoriteScoreEdit) <= 0) return true;
        // Reached only when all seven required boxes contain text; an empty one makes the method
        // return true above, with no message.
        new Thread(new ConfigSaver(this)).start();
        return true;
    }
}
