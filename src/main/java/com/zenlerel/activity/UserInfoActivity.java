/*
 * Shows the stored account details (avatar, name and phone) from the "用户" preferences and gives
 * entry points for changing each of them, changing the password, logging out and account deletion
 * guidance. The avatar shows a bundled default image while "face" is unset or still "noface.webp",
 * and otherwise loads the named image from the server, circle-cropped. Avatar and phone changes
 * happen in other activities started for a result and are completed in onActivityResult. Name
 * changes happen in a dialog whose confirm button is handled by NameConfirmListener. Logout clears
 * the preferences and sends the "用户信息刷新" broadcast that screens such as TagInfoActivity listen
 * for.
 */
package com.zenlerel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;

import base.BaseActivity;

import support.AvatarUploadTask;
import support.NameTextWatcher;
import support.NameConfirmListener;

import app.ui2.LoadingDialog;

/**
 * 用户信息活动
 */
public class UserInfoActivity extends BaseActivity {

    /* 资源 */
    public AppCompatImageButton backButton; //返回按钮
    public RelativeLayout logoutLayout; //退出登录布局
    public RelativeLayout avatarLayout; //头像修改布局
    public RelativeLayout usernameLayout; //用户名布局
    public RelativeLayout phoneLayout; //手机号布局
    public RelativeLayout passwordLayout; //密码布局
    public RelativeLayout logOffLayout; //注销布局
    public AppCompatImageView avatarView; //头像
    public AppCompatTextView usernameText; //用户名文本
    public AppCompatTextView phoneText; //手机号文本
    /* 控件 */
    public LoadingDialog loadingDialog; //加载弹窗

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* 头像修改成功后 */
        if(requestCode == 6587 && resultCode == 8174) {
            // This request code matches the one the avatar click passes to ImageSelectActivity.
            // The result's "path" extra names the chosen image, which AvatarUploadTask uploads on
            // a worker thread while the loading dialog is shown.
            String imagePath = data.getStringExtra("path");
            loadingDialog.setMessage("头像修改中");
            loadingDialog.show();
            new Thread(new AvatarUploadTask(this, imagePath)).start();
        }
        /* 手机号修改成功后 */
        if(requestCode == 1475 && resultCode == 5687) {
            // Matches the request code used to start ChangePhoneActivity. The new number is reread
            // from preferences and is not taken from the result intent.
            SharedPreferences userSp = getSharedPreferences("用户", Context.MODE_PRIVATE);
            phoneText.setText(userSp.getString("phone", "")); //设置手机号文本
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 设置 */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_user_info); //设置视图
        /* 控件获取 */
        backButton = findViewById(R.id.用户详情视图返回);
        logoutLayout = findViewById(R.id.用户详情视图退出登录);
        avatarLayout = findViewById(R.id.用户详情视图头像修改);
        usernameLayout = findViewById(R.id.用户详情视图用户名修改);
        phoneLayout = findViewById(R.id.用户详情视图手机号修改);
        passwordLayout = findViewById(R.id.用户详情视图密码修改);
        avatarView = findViewById(R.id.用户详情视图头像);
        usernameText = findViewById(R.id.用户详情视图用户名);
        phoneText = findViewById(R.id.用户详情视图手机号);
        logOffLayout = findViewById(R.id.用户详情视图账号注销指引);
        /* 设置 */
        SharedPreferences userSp = getSharedPreferences("用户", Context.MODE_PRIVATE);
        /* 未设置face时 */
        if(userSp.getString("face", "noface.webp").equals("noface.webp")) {
            ((RequestBuilder) Glide.with(this).load(R.drawable.noface) //图片路径
                    .centerCrop()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatarView); //展示头像
        }
        else {
            ((RequestBuilder) Glide.with(this).load("https://avatar-storage.example/face/" + userSp.getString("face", "noface.webp")) //图片路径
                    .centerCrop()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatarView); //展示头像
        }
        // A missing name or phone is shown as empty text.
        usernameText.setText(userSp.getString("name", "")); //设置用户名
        phoneText.setText(userSp.getString("phone", "")); //设置手机号
        /* 监听 */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the whole file also removes "token", which TagInfoActivity treats as
                // logged out. The broadcast then lets listening screens refresh before this one
                // closes.
                SharedPreferences userSp = getSharedPreferences("用户", Context.MODE_PRIVATE);
                userSp.edit().clear().apply(); //清空用户数据
                /* 通知所有活动数据刷新 */
                Intent intent = new Intent();
                intent.setAction("用户信息刷新");
                LocalBroadcastManager.getInstance(UserInfoActivity.this).sendBroadcast(intent);
                finish();
            }
        });

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(); //跳转到头像选择
                intent.setClass(UserInfoActivity.this, com.zenlerel.activity.ImageSelectActivity.class);
                intent.putExtra("标题名称", "头像选择");
                // The result comes back through onActivityResult under this request code.
                startActivityForResult(intent, 6587);
            }
        });

        usernameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 使用dialog设置昵称 */
                final Dialog dialog = new Dialog(UserInfoActivity.this, R.style.Theme_Dialog);//创建弹窗
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//默认弹出软键盘
                dialog.setContentView(R.layout.dialog_edit_text);//设置弹窗的布局
                ((TextView)dialog.findViewById(R.id.文本编辑弹窗标题)).setText("用户名修改");//设置弹窗的标题
                AppCompatEditText nameEditText = dialog.findViewById(R.id.文本编辑弹窗输入框); //输入框
                nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                nameEditText.setSingleLine(true);
                TextView tipText = dialog.findViewById(R.id.文本编辑弹窗提示); //提示框
                tipText.setVisibility(View.GONE); //输入框为一行时隐藏提示框
                TextView countText = dialog.findViewById(R.id.文本编辑弹窗字数提示);
                // Limits input to 8 characters. Filters also apply to setText, so a longer stored
                // name is cut to 8 when it is prefilled below.
                nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)}); //输入框过滤器
                // The watcher is attached before setText, so it already runs once for the
                // prefilled name.
                nameEditText.addTextChangedListener(new NameTextWatcher(countText, tipText)); //文本变化后执行该函数
                nameEditText.setText(getSharedPreferences("用户", Context.MODE_PRIVATE).getString("name", ""));//设置名称
                nameEditText.setSelection(nameEditText.getText().length()); //设置光标定位到末尾
                Button confirmButton = dialog.findViewById(R.id.文本编辑弹窗确定按钮);//获取确定按钮
                // Receives the input, the dialog and the tip view, which it needs in order to act
                // on the entered name.
                confirmButton.setOnClickListener(new NameConfirmListener(UserInfoActivity.this, nameEditText, dialog, tipText));
                dialog.show();//显示弹窗
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserInfoActivity.this, ChangePhoneActivity.class);
                startActivityForResult(intent, 1475);
            }
        });

        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserInfoActivity.this, ChangePasswordActivity.class);
                // Password changes return no result, so a plain startActivity is enough here.
                startActivity(intent);
            }
        });

        // The listener holds this activity, and its dialog and SMS step use it as their context.
        logOffLayout.setOnClickListener(new LogOffClickListener(this));
        /* 控件设置 */
        loadingDialog = new LoadingDialog(UserInfoActivity.this);
    }
}
