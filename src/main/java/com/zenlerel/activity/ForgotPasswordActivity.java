/*
 * Lets a user set a new password for the phone number passed in the intent. The send-code button
 * and the reset button each start a background task that is given this activity. The public
 * sendingCode and submitting flags mean a tap made while the matching flag is true starts no
 * second task. One text watcher on the three input fields swaps the reset button's background, and
 * the click handler checks the same rules again before submitting.
 */
package com.zenlerel.activity;

import android.graphics.Color;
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

import task.SendCodeTask;
import task.ResetPasswordTask;

public class ForgotPasswordActivity extends BaseActivity {
    public String phone;
    public AppCompatButton sendCodeButton;
    public AppCompatEditText codeInput, passwordInput, confirmPasswordInput;
    public AppCompatTextView resetButton;
    public boolean submitting, sendingCode;
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Passing 0 and 0 right after finish turns off the exit animation, so the screen closes
        // without a transition.
        overridePendingTransition(0, 0);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Both guards start false on each creation, before any click handler can read them.
        submitting = false;
        sendingCode = false;
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // setStatusBarColor take effect. The layout flags draw content behind the now transparent
        // bar, and the light flag asks for dark status icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_forgot_password);
        // The phone extra must exist and be exactly 11 characters long; a missing intent, a
        // missing extra or any other length finishes the activity.
        if(getIntent() == null || getIntent().getStringExtra("手机号") == null || getIntent().getStringExtra("手机号").length() != 11){
            finish();
        }
        phone = getIntent().getStringExtra("手机号");
        ((AppCompatTextView)findViewById(R.id.找回密码视图手机号)).setText(phone + "");
        sendCodeButton = findViewById(R.id.找回密码视图获取验证码按钮);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the thread starts, so taps made while it is still true
                // start no second send task.
                if(!sendingCode) {
                    sendingCode = true;
                    new Thread(new SendCodeTask(ForgotPasswordActivity.this)).start();
                }
            }
        });
        ((AppCompatImageView)findViewById(R.id.找回密码视图返回)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        codeInput = findViewById(R.id.找回密码视图验证码输入框);
        passwordInput = findViewById(R.id.找回密码视图密码输入框);
        confirmPasswordInput = findViewById(R.id.找回密码视图确认密码输入框);
        resetButton = findViewById(R.id.找回密码视图找回密码按钮);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The button looks enabled only when the code has exactly 6 characters, the
                // password has at least 8, and the confirmation equals the password. For example,
                // code 123456 with password and confirmation abcdefgh qualifies, while a
                // confirmation of abcdefg does not.
                if(codeInput.getText().length() == 6 && passwordInput.getText().length() >= 8 && confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())){
                    resetButton.setBackgroundResource(R.drawable.login_button_ok_bg);
                } else {
                    resetButton.setBackgroundResource(R.drawable.login_button_no_bg);
                }
            }
        };
        // The one watcher is attached to all three fields, so editing any of them re-evaluates the
        // whole condition.
        codeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background is only a hint, so the rules are checked again here in order,
                // with a toast for the first one that fails. The reset task starts only when all
                // pass and no submission is flagged.
                if(codeInput.getText().length() != 6){
                    ToastUtils.showToast("请输入6位验证码");
                } else if(passwordInput.getText().length() < 8){
                    ToastUtils.showToast("请输入8位或以上密码");
                } else if(!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                    ToastUtils.showToast("两次输入密码不一致");
                } else if(!submitting) {
                    submitting = true;
                    new Thread(new ResetPasswordTask(ForgotPasswordActivity.this)).start();
                }
            }
        });
    }
}
