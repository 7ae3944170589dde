/*
 * Collects an account id and a phone number in two fields. A "确定" toolbar action starts LogOffTask
 * on a worker thread with this activity. The toolbar serves as the action bar, and its up arrow
 * closes the screen.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import base.BaseActivity;

import support.LogOffTask;

/**
 * 用户注销活动
 */
public class UserLogOffActivity extends BaseActivity {

    /* 控件 */
    public Toolbar toolbar; //工具栏
    public AppCompatEditText idEdit; //id编辑框
    public AppCompatEditText phoneEdit; //手机号编辑框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 设置 */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_user_log_off); //设置视图
        /* 控件获取 */
        toolbar = findViewById(R.id.用户注销工具栏);
        idEdit = findViewById(R.id.用户注销id);
        phoneEdit = findViewById(R.id.用户注销手机号);
        /* 工具栏设置 */
        toolbar.setTitle("用户注销");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("用户注销"); //设置标题
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected checks for this confirm action.
        menu.add(0, 1, 1, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                /* 发送注销请求 */
                if(InputUtils.textLength(idEdit) > 0 && InputUtils.textLength(phoneEdit) > 0) {
                    // Runs only when both fields hold text. If either field is empty, the tap does
                    // nothing and shows no message.
                    new Thread(new LogOffTask(this)).start();
                }
                break;
            default:
                // Other items go to the default handling. The two cases handled here return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
