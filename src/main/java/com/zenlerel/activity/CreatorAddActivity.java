/*
 * Lets the user fill in a new creator's name, signature, bili id, bound user id and QQ, pick an
 * avatar, and submit the form. Tapping the avatar opens ImageSelectActivity for a result, and the
 * returned path goes to UploadAvatarTask on a new thread. The confirm menu item starts
 * SubmitCreatorTask on a new thread only when both the name and avatarPath are non-empty. Both
 * tasks receive the activity itself, so they can reach its public views and avatarPath.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import base.BaseActivity;

import s3.SubmitCreatorTask;
import s3.UploadAvatarTask;

public class CreatorAddActivity extends BaseActivity
{
    public Toolbar toolbar;
    public AppCompatEditText nameEdit;
    public AppCompatEditText signatureEdit;
    public AppCompatEditText biliIdEdit;
    public AppCompatEditText bindUserIdEdit;
    public AppCompatEditText qqEdit;
    public AppCompatImageView avatarView;

    /**
     * Starts empty, so the confirm item starts nothing until this field holds a path. The picker
     * result below goes to UploadAvatarTask and is not stored here.
     */
    public String avatarPath = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6587, the one the avatar click uses to open the picker, is handled.
        // Within it, only result code 8174 reads the "path" extra, and any other result is
        // ignored.
        switch (requestCode)
        {
            case 6587:
                switch (resultCode)
                {
                    case 8174:
                        // 选中的图片路径
                        String imagePath = data.getStringExtra("path");
                        // 上传头像
                        new Thread(new UploadAvatarTask(this, imagePath)).start();
                        break;
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_creator_add);

        // 获取自定义控件
        toolbar = (Toolbar) findViewById(R.id.作者添加工具栏);
        nameEdit = (AppCompatEditText) findViewById(R.id.作者添加名称);
        signatureEdit = (AppCompatEditText) findViewById(R.id.作者添加签名);
        biliIdEdit = (AppCompatEditText) findViewById(R.id.作者添加bili_id);
        bindUserIdEdit = (AppCompatEditText) findViewById(R.id.作者添加bind_user_id);
        avatarView = (AppCompatImageView) findViewById(R.id.作者添加头像);
        qqEdit = (AppCompatEditText) findViewById(R.id.作者添加qq);

        // 设置标题栏
        toolbar.setTitle("作者添加");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("作者添加");
        // 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The picker is started with request code 6587, which onActivityResult matches to reach
        // the upload step.
        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 头像选择
                Intent intent = new Intent(CreatorAddActivity.this, ImageSelectActivity.class);
                intent.putExtra("标题名称", "头像选择");
                startActivityForResult(intent, 6587);
            }
        });

        // 进度显示框
        Dialog progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog_loading);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        // 消息文本
        TextView messageText = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds one always-visible action item with id 1, the id that onOptionsItemSelected treats
        // as confirm.
        menu.add(0, 1, 1, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                // 检查名称
                if (InputUtils.textLength(nameEdit) > 0)
                {
                    // 检查头像
                    if (avatarPath.length() > 0)
                    {
                        new Thread(new SubmitCreatorTask(this)).start();
                    }
                }
                return true;
            // The toolbar's up arrow, enabled in onCreate, closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
