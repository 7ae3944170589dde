/*
 * Login screen for the 11-character phone number passed in the launching intent's "手机号" extra. The
 * user requests a verification code and then logs in with a 6-character code. Both steps run as s3
 * tasks on new threads, each guarded by its own flag so repeated taps start only one task. The
 * on-screen back button and the system back both close the screen with no transition animation.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui2.ToastUtils;

import com.zenlerel.R;

import base.BaseActivity;

public class CodeLoginActivity extends BaseActivity {
    /**
     * Phone number taken from the intent in onCreate and shown in the header label.
     */
    public String phone;
    /**
     * Becomes true when CodeLoginTask is started; while it is true, further login taps that pass
     * the length check start nothing.
     */
    public boolean loggingIn = false;
    /**
     * Becomes true when SendLoginCodeTask is started and blocks another code request while set.
     */
    public boolean codeSending = false;
    public AppCompatEditText codeInput;
    public AppCompatButton codeButton;
    public AppCompatTextView loginButton;
    @Override
    public final void onBackPressed() {
        // 调用父类的 onBackPressed 方法
        super.onBackPressed();
        // 关闭当前 Activity
        finish();
        // 不播放过渡动画
        overridePendingTransition(0, 0);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // 清除透明状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置系统UI可见性，使内容扩展到状态栏下方，并设置状态栏文字颜色为深色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 允许绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 设置状态栏颜色为透明
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        setContentView(R.layout.activity_code_login);
        // 如果意图为空或手机号为空或手机号长度不为11，则销毁当前界面
        if (getIntent()==null||getIntent().getStringExtra("手机号")==null||getIntent().getStringExtra("手机号").length()!=11){
            finish();
        }
        phone = getIntent().getStringExtra("手机号");
        AppCompatTextView phoneText = findViewById(R.id.验证码登录视图手机号);
        // 设置手机号文本
        phoneText.setText(""+phone);
        codeButton = findViewById(R.id.验证码登录视图获取验证码按钮);
        // 给获取验证码按钮添加点击监听器
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果未在发送验证码，则开始发送验证码
                if (!codeSending){
                    // Set before the thread starts, so a second tap during the request starts
                    // nothing.
                    codeSending = true;
                    new Thread(new s3.SendLoginCodeTask(CodeLoginActivity.this)).start();
                }
            }
        });
        AppCompatImageView backButton = findViewById(R.id.验证码登录视图返回);
        // 给返回按钮添加点击监听器
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用 onBackPressed 方法
                onBackPressed();
            }
        });
        codeInput = findViewById(R.id.验证码登录视图验证码输入框);
        loginButton = findViewById(R.id.验证码登录视图登录按钮);
        // 给验证码输入框添加文本变化监听器
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据验证码长度是否为6位更新登录按钮状态
                if (codeInput.getText().length()==6){
                    loginButton.setBackgroundResource(R.drawable.login_button_ok_bg);
                }else {
                    loginButton.setBackgroundResource(R.drawable.login_button_no_bg);
                }
            }
        });



        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click rechecks the length because the button is never disabled; a wrong
                // length shows a toast and starts nothing.
                if (codeInput.getText().length()!=6){
                    ToastUtils.showToast("请输入6位验证码");
                    return;
                }
                //当前不在登录
                if (!loggingIn) {
                    //修改状态至登录状态
                    loggingIn = true;
                    //登录
                    new Thread(new s3.CodeLoginTask(CodeLoginActivity.this)).start();
                }
            }
        });
    }
}
