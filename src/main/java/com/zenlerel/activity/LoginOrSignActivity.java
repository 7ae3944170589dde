/*
 * Phone-number screen for login or sign-up: the user types an 11-digit number, ticks the agreement
 * box and presses next, which starts LoginRequestTask on a new thread. The next button's
 * background switches between a ready and a not-ready drawable as the length reaches exactly 11.
 * Two clickable spans in the agreement text open the user agreement and privacy policy pages in
 * WebViewActivity. The submitting flag lets only one request start while it is set.
 */
package com.zenlerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;

import app.ui2.LinkClickListener;
import app.ui2.ToastUtils;

import base.BaseActivity;

import tasks.LoginRequestTask;

public class LoginOrSignActivity extends BaseActivity {
    public AppCompatEditText phoneInput;
    public AppCompatTextView nextButton;
    public AppCompatTextView agreementText;
    public CheckBox agreeCheckBox;

    /**
     * Set true just before the login thread starts; while it is true, further taps on next do
     * nothing.
     */
    public boolean submitting;

    @Override
    public final void onBackPressed() {
        // Closes with no exit animation, so both the close icon and the back key leave instantly.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Reset on creation so a newly created instance can submit.
        submitting = false;
        super.onCreate(savedInstanceState);

        {
            // 透明状态栏，深色状态栏图标
            Window window = this.getWindow();
            // Dropping the translucent flag and enabling system bar backgrounds lets
            // setStatusBarColor apply; color 0 is fully transparent, so the layout draws under the
            // status bar with dark icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }

        setContentView(R.layout.activity_login_or_sign);

        phoneInput = (AppCompatEditText) findViewById(R.id.登录注册视图手机号输入框);
        nextButton = (AppCompatTextView) findViewById(R.id.登录注册视图下一步按钮);
        agreementText = (AppCompatTextView) findViewById(R.id.登录注册视图同意协议文本);
        agreeCheckBox = (CheckBox) findViewById(R.id.登录注册视图同意协议按钮);

        AppCompatImageView close = findViewById(R.id.登录注册视图返回);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the look changes here; the click handler repeats the length check, so a 10-
                // or 12-character entry keeps the not-ready background and is refused.
                if (s.length() == 11) nextButton.setBackgroundResource(R.drawable.login_button_ok_bg);
                else nextButton.setBackgroundResource(R.drawable.login_button_no_bg);
            }
        });

        // Span offsets index this text, with each end exclusive: 7 to 13 covers 《用户协议》 and 14 to
        // 20 covers 《隐私政策》. Editing the wording requires moving these numbers.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》、《隐私政策》");
        spannableString.setSpan(new LinkClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginOrSignActivity.this, WebViewActivity.class);
                intent.putExtra("", "");
                intent.putExtra("", "http://help.sample-site.example/yhxy240101.html");
                LoginOrSignActivity.this.startActivity(intent);
            }
        }, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginOrSignActivity.this, WebViewActivity.class);
                intent.putExtra("", "");
                intent.putExtra("", "http://help.sample-site.example/yszc240101.html");
                LoginOrSignActivity.this.startActivity(intent);
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // LinkMovementMethod routes taps to the clickable spans; without it the links would not
        // react.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: exact length 11, then the agreement box, then the
                // submitting flag. Each failure shows its own toast, except a repeat tap while
                // submitting, which is silently ignored.
                if (phoneInput.getText().length() == 11) {
                    if (agreeCheckBox.isChecked()) {
                        if (!submitting) {
                            submitting = true;
                            new Thread(new LoginRequestTask(LoginOrSignActivity.this)).start();
                        }
                    } else ToastUtils.showToast("请先阅读并同意用户协议和隐私政策");
                } else ToastUtils.showToast("请输11位手机号码");
            }
        });
    }
}
