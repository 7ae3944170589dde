/*
 * Shows an account-deletion guidance dialog when the bound view is tapped. Its positive button
 * hands off to SendCancelSmsListener, which reaches the owning UserInfoActivity through this
 * listener's public activity field.
 */
package com.zenlerel.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * 注销点击监听器
 */
public final class LogOffClickListener implements View.OnClickListener {

    public final UserInfoActivity activity;

    public LogOffClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您可使用您的注册手机号编辑短信【账号注销+账号id】发送到个人信息保护联系手机号：10000000000，我们将在5个工作日内人工核实后，对您的账号进行注销并对您的个人信息进行删除。");
        builder.setPositiveButton("我知道啦，去发送", new SendCancelSmsListener(this));
        builder.create().show();
    }
};
