/*
 * Edits an existing creator identified by the "作者id" intent extra. onCreate shows the id, starts
 * LoadCreatorDetailTask to fill the form, and wires up avatar change, save, and
 * unregister/restore. Each action runs a task on a new thread with the activity passed in, so the
 * tasks can reach the public views, loadingDialog and creatorState. An avatar change shows
 * loadingDialog before UploadCreatorAvatarTask starts. Saving needs a non-empty name. The
 * unregister button asks for confirmation first, and creatorState decides which task then runs.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import base.BaseActivity;

import app.ui2.LoadingDialog;

import s3.CancelCreatorTask;
import s3.LoadCreatorDetailTask;
import s3.RestoreCreatorTask;
import s3.SaveCreatorTask;
import s3.UploadCreatorAvatarTask;

public class CreatorEditActivity extends BaseActivity
{
    public Toolbar toolbar;
    public AppCompatTextView idText;
    public AppCompatEditText nameEdit;
    public AppCompatEditText signatureEdit;
    public AppCompatEditText biliIdEdit;
    public AppCompatEditText bindUserIdEdit;
    public AppCompatEditText qqEdit;
    public AppCompatTextView onlineStatusText;
    public AppCompatButton unregisterButton;
    public AppCompatImageView avatarView;

    /**
     * Created in onCreate. onActivityResult shows it, and a picker result can only arrive after
     * onCreate has set it.
     */
    public LoadingDialog loadingDialog;

    // 操作类型
    // 0 恢复 1 注销
    public int creatorState = 1;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 6587:
                switch (resultCode)
                {
                    case 8174:
                        // 选中的图片路径
                        String imagePath = data.getStringExtra("path");
                        // The message is set and the dialog shown before the upload thread starts,
                        // so it is on screen while the upload runs.
                        loadingDialog.setMessage("头像修改中");
                        loadingDialog.show();
                        // 上传头像
                        new Thread(new UploadCreatorAvatarTask(this, imagePath)).start();
                        break;
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_creator_edit);

        // finish() only schedules closing; onCreate keeps running. With a missing id, the views
        // are still set up, idText receives null, and the detail load thread still starts.
        if (getIntent().getStringExtra("作者id") == null)
        {
            finish();
        }

        // 获取自定义控件
        toolbar = (Toolbar) findViewById(R.id.作者编辑工具栏);
        idText = (AppCompatTextView) findViewById(R.id.作者编辑id);
        nameEdit = (AppCompatEditText) findViewById(R.id.作者编辑名称);
        signatureEdit = (AppCompatEditText) findViewById(R.id.作者编辑签名);
        biliIdEdit = (AppCompatEditText) findViewById(R.id.作者编辑bili_id);
        bindUserIdEdit = (AppCompatEditText) findViewById(R.id.作者编辑bind_user_id);
        onlineStatusText = (AppCompatTextView) findViewById(R.id.作者编辑在线状态);
        unregisterButton = (AppCompatButton) findViewById(R.id.作者编辑注销恢复);
        avatarView = (AppCompatImageView) findViewById(R.id.作者编辑头像);
        qqEdit = (AppCompatEditText) findViewById(R.id.作者编辑qq);

        // 设置标题栏
        toolbar.setTitle("作者编辑");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("作者编辑");
        // 设置返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 设置id
        idText.setText(getIntent().getStringExtra("作者id"));

        // Uses the same request code 6587 and picker as the add screen; onActivityResult matches
        // it to upload the new avatar.
        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 头像选择
                Intent intent = new Intent(CreatorEditActivity.this, ImageSelectActivity.class);
                intent.putExtra("标题名称", "头像选择");
                startActivityForResult(intent, 6587);
            }
        });

        // A new dialog is built on every tap, so its message always reflects the current
        // creatorState.
        unregisterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 注销或恢复
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreatorEditActivity.this);
                // The message is chosen from creatorState when the dialog is built. The task is
                // chosen from creatorState again when confirm is tapped: 1 runs CancelCreatorTask
                // and 0 runs RestoreCreatorTask.
                if (creatorState == 1)
                {
                    alertDialog.setMessage("确定注销吗？");
                }
                else if (creatorState == 0)
                {
                    alertDialog.setMessage("确定恢复吗？");
                }
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (creatorState == 1)
                        {
                            new Thread(new CancelCreatorTask(CreatorEditActivity.this)).start();
                        }
                        else if (creatorState == 0)
                        {
                            new Thread(new RestoreCreatorTask(CreatorEditActivity.this)).start();
                        }
                    }
                });
                alertDialog.create().show();
            }
        });

        // 创建加载弹窗
        loadingDialog = new LoadingDialog(this);

        // 加载作者数据
        new Thread(new LoadCreatorDetailTask(this)).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Item id 1 is the save action handled in onOptionsItemSelected.
        menu.add(0, 1, 1, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                // 保存
                // 检查名称
                if (InputUtils.textLength(nameEdit) > 0)
                {
                    new Thread(new SaveCreatorTask(this)).start();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
