/*
 * Password change screen: one watcher on the three inputs recolors the submit button, and the
 * submit click checks the same rules with toasts before starting s3.ChangePasswordTask on a new
 * thread. The task is handed the activity itself, and the submitting flag stops a second task from
 * starting while it is set.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui2.ToastUtils;

import com.zenlerel.R;

import base.BaseActivity;

public class ChangePasswordActivity extends BaseActivity {
    public AppCompatImageButton backButton;
    public AppCompatEditText oldPasswordInput;
    public AppCompatEditText newPasswordInput;
    public AppCompatEditText confirmPasswordInput;
    public AppCompatTextView submitButton;
    /**
     * Becomes true when a change task is started; while it is true, further submit clicks that
     * pass the checks start nothing.
     */
    public boolean submitting = false;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_change_password);

        backButton = findViewById(R.id.密码修改视图返回);
        oldPasswordInput = findViewById(R.id.密码修改视图原密码输入框);
        newPasswordInput = findViewById(R.id.密码修改视图新密码输入框);
        confirmPasswordInput = findViewById(R.id.密码修改视图新密码确定输入框);
        submitButton = findViewById(R.id.密码修改视图确定按钮);
        //输入框事件监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当任何一个输入框有输入，检测三个输入框是否都满足条件
                if (oldPasswordInput.getText().length()>=8&&newPasswordInput.getText().length()>=8&&newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                    submitButton.setBackgroundResource(R.drawable.login_button_ok_bg);
                }else {
                    submitButton.setBackgroundResource(R.drawable.login_button_no_bg);
                }
            }
        };
        // The same watcher is attached to all three fields, so editing any of them re-evaluates
        // the whole condition.
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁当前界面
                finish();
            }
        });
        //提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查输入框
                if (oldPasswordInput.getText().length()<8){
                    ToastUtils.showToast("请输入8位或以上原密码");
                    return;
                }
                if (newPasswordInput.getText().length()<8){
                    ToastUtils.showToast("请输入8位或以上新密码");
                    return;
                }
                if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                    ToastUtils.showToast("新密码两次输入不一致");
                    return;
                }
                // 当前未在修改密码
                if (!submitting){
                    // Set before the thread starts, so a quick second tap already sees it.
                    submitting = true;
                    new Thread(new s3.ChangePasswordTask(ChangePasswordActivity.this)).start();
                }
            }
        });
    }

}
