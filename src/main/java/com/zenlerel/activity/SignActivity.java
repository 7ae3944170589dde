/*
 * Registration screen for a phone number passed in the launching intent: the user requests a
 * verification code, enters it with a password twice, and submits. Both network steps run
 * SendCodeTask or SignTask on a new thread, each given this activity. The sendingCode and
 * submitting flags are set before a thread starts, so further taps start nothing while the flag
 * stays true. A shared text watcher restyles the submit button as the fields change, and the click
 * handler repeats the same checks and shows a toast for the first one that fails.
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

import com.zenlerel.R;

import base.BaseActivity;

import task.SendCodeTask;
import task.SignTask;

import app.ui2.ToastUtils;

public class SignActivity extends BaseActivity {
    public AppCompatEditText codeInput;
    public AppCompatEditText passwordInput;
    public AppCompatEditText confirmPasswordInput;
    public AppCompatButton sendCodeButton;
    public AppCompatTextView signButton;
    /**
     * Read from the intent extra, which is expected to be 11 characters long.
     */
    public String phone;
    public boolean submitting = false;
    public boolean sendingCode = false;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back closes this screen with no transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays the content out under a transparent status bar with dark status icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_sign);

        // An intent without an 11-character phone extra makes the screen finish.
        if (getIntent() == null || getIntent().getStringExtra("手机号") == null || getIntent().getStringExtra("手机号").length() != 11) {
            finish();
        }
        phone = getIntent().getStringExtra("手机号");

        AppCompatTextView phoneTextView = (AppCompatTextView) findViewById(R.id.注册视图手机号);
        // Appending "" turns a null phone into the text "null" instead of passing null to setText.
        phoneTextView.setText(phone + "");
        sendCodeButton = (AppCompatButton) findViewById(R.id.注册视图获取验证码按钮);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sendingCode) {
                    sendingCode = true;
                    Thread thread = new Thread(new SendCodeTask(SignActivity.this));
                    thread.start();
                }
            }
        });

        AppCompatImageView backImageView = (AppCompatImageView) findViewById(R.id.注册视图返回);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        codeInput = (AppCompatEditText) findViewById(R.id.注册视图验证码输入框);
        passwordInput = (AppCompatEditText) findViewById(R.id.注册视图密码输入框);
        confirmPasswordInput = (AppCompatEditText) findViewById(R.id.注册视图确认密码输入框);
        signButton = (AppCompatTextView) findViewById(R.id.注册视图注册并登录按钮);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button looks enabled only with a 6-character code, a password of at least 8
                // characters and a matching confirmation, for example code "123456" with
                // "abcdefgh" typed twice. This changes only the background; clicks are checked
                // separately.
                if (codeInput.getText().length() != 6 ||
                        passwordInput.getText().length() < 8 ||
                        !confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())) {
                    signButton.setBackgroundResource(R.drawable.login_button_no_bg);
                } else {
                    signButton.setBackgroundResource(R.drawable.login_button_ok_bg);
                }
            }
        };

        // One watcher sits on all three fields, so editing any of them re-evaluates the whole
        // form.
        codeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the same order as the watcher's conditions; only the first
                // failure's message is shown before returning.
                if(codeInput.getText().length() != 6) {
                    ToastUtils.showToast("请输入6位验证码");
                    return;
                }
                if(passwordInput.getText().length() < 8) {
                    ToastUtils.showToast("请输入8位或以上密码");
                    return;
                }
                if(!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    ToastUtils.showToast("两次输入密码不一致");
                    return;
                }
                // Prevents a second sign-up thread from starting while submitting is true.
                if (!submitting) {
                    submitting = true;
                    Thread thread = new Thread(new SignTask(SignActivity.this));
                    thread.start();
                }
            }
        });
    }
}
