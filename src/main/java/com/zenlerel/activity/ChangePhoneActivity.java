/*
 * Phone number change screen in three steps: request a code for the current number, enter it with
 * a new 11-character number to unlock the request for the new number's code, then submit both
 * codes. Each network step runs as an s3 task on its own thread, guarded by its own flag so
 * repeated taps start only one. A shared watcher keeps the new-code button and the confirm
 * background in step with the three inputs, and the confirm click rechecks the same lengths before
 * submitting. The current number shown at the top comes from the "phone" entry of the "用户"
 * preferences.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui2.ToastUtils;

import com.zenlerel.R;

import base.BaseActivity;

public class ChangePhoneActivity extends BaseActivity {
    public AppCompatImageButton backButton;
    public AppCompatTextView originalPhoneText;
    public AppCompatTextView confirmButton;
    public AppCompatEditText oldCodeInput;
    public AppCompatEditText newPhoneInput;
    public AppCompatEditText newCodeInput;
    public AppCompatButton oldCodeButton;
    public AppCompatButton newCodeButton;
    /**
     * Each of the three flags becomes true when its task is started and blocks another start of
     * that same task; they are independent, so a code request and a submit can run at the same
     * time.
     */
    public boolean oldCodeSending = false;
    public boolean newCodeSending = false;
    public boolean submitting = false;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_change_phone);

        backButton = findViewById(R.id.手机号修改视图返回);
        originalPhoneText = findViewById(R.id.手机号修改视图原手机号);
        confirmButton = findViewById(R.id.手机号修改视图确定按钮);
        oldCodeInput = findViewById(R.id.手机号修改视图原手机号验证码输入框);
        newPhoneInput = findViewById(R.id.手机号修改视图新手机号输入框);
        newCodeInput = findViewById(R.id.手机号修改视图新手机号验证码输入框);
        oldCodeButton = findViewById(R.id.手机号修改视图原手机号验证码按钮);
        newCodeButton = findViewById(R.id.手机号修改视图新手机号验证码按钮);

        //设置原手机号文本
        SharedPreferences userDataStore = getSharedPreferences("用户", Context.MODE_PRIVATE);
        // The empty default shows a blank label when no phone number is saved.
        String phoneNumber = userDataStore.getString("phone", "");
        originalPhoneText.setText(phoneNumber);

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁当前视图
                finish();
            }
        });

        //获取原手机号验证码按钮
        oldCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取原手机验证码，防止多次点击
                if (!oldCodeSending){
                    // Set before the thread starts, so a second tap during the request starts
                    // nothing.
                    oldCodeSending = true;
                    new Thread(new s3.SendOldPhoneCodeTask(ChangePhoneActivity.this)).start();
                }
            }
        });

        //获取新手机号验证码按钮
        newCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取新手机验证码，防止多次点击
                if (!newCodeSending){
                    newCodeSending = true;
                    new Thread(new s3.SendNewPhoneCodeTask(ChangePhoneActivity.this)).start();
                }
            }
        });

        //监听三个输入框文字变化，检查各输入框长度是否满足条件
        TextWatcher textWatcher =new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //确保原验证码和新手机号分别为6位和11位，才启用获取新手机验证码按钮
                if (oldCodeInput.getText().length()==6 && newPhoneInput.getText().length()==11){
                    newCodeButton.setBackground(getDrawable(R.drawable.phone_code_ok_bg));
                    newCodeButton.setEnabled(true);
                }else{
                    // Any other combination disables the button again, so deleting one character
                    // after it was unlocked turns it back off.
                    updateNewCodeButton();
                }
                //检验三个输入框文字状态是否满足提交条件
                if (oldCodeInput.getText().length()==6 && newPhoneInput.getText().length()==11 && newCodeInput.getText().length()==6){
                    confirmButton.setBackgroundResource(R.drawable.change_phone_button_ok_bg);
                }
                else {
                    confirmButton.setBackgroundResource(R.drawable.change_phone_button_no_bg);
                }
            }
        };
        oldCodeInput.addTextChangedListener(textWatcher);
        newPhoneInput.addTextChangedListener(textWatcher);
        newCodeInput.addTextChangedListener(textWatcher);

        //提交按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入情况检查
                if (oldCodeInput.getText().length()!=6){
                    ToastUtils.showToast("请输入原手机号6位验证码");
                    return;
                }
                if (newPhoneInput.getText().length()!=11){
                    ToastUtils.showToast("请输入11位新手机号");
                    return;
                }
                if (newCodeInput.getText().length()!=6){
                    ToastUtils.showToast("请输入新手机号6位验证码");
                    return;
                }
                //当前没在提交修改手机号
                if (!submitting) {
                    //状态修改锁至修改中
                    submitting = true;
                    //修改手机号
                    new Thread(new s3.ChangePhoneTask(ChangePhoneActivity.this)).start();
                }
            }
        });
        // Called once at creation so the new-code button starts disabled; the watcher only runs
        // after a field is edited.
        updateNewCodeButton();
    }

    //禁用获取新手机号验证码按钮
    public final void updateNewCodeButton(){
        newCodeButton.setBackground(getDrawable(R.drawable.phone_code_no_bg));
        newCodeButton.setEnabled(false);
    }
}
