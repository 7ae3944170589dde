/*
 * Handles the positive button of the deletion dialog by opening the messaging app with an SMS
 * already addressed to a fixed contact number. The message body joins a fixed prefix with the user
 * id read from the "用户" preferences, or with nothing when no id is stored.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 账号注销弹窗监听器
 */
public final class SendCancelSmsListener implements DialogInterface.OnClickListener {

    public final LogOffClickListener logOffListener; //外围对象

    public SendCancelSmsListener(LogOffClickListener logOffListener) {
        this.logOffListener = logOffListener;
    }

    /* 跳转到短信发送 */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri smsToUri = Uri.parse("smsto:10000000000"); //发送到注销联系手机号
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body",
                "账号注销+" + logOffListener.activity.getSharedPreferences("用户", Context.MODE_PRIVATE).getString("id", ""));//设置信息内容
        logOffListener.activity.startActivity(intent);
    }
}
