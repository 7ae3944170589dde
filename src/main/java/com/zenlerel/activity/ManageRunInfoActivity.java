/*
 * Asks the server for its run information on a background thread, using the request path
 * 服务器:获取运行信息. The raw answer string is put into a text view on the UI thread.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import base.BaseActivity;

/** Shows the server's run information as the server answers it. */
public class ManageRunInfoActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_run_info);
        TextView infoText = findViewById(R.id.服务器运行信息文本);
        // The network call stays off the UI thread. The answer is shown as it arrives, without
        // parsing.
        new Thread(() -> {
            String result = ApiClient.sendQuery(ApiClient.buildRequestJson(this, "服务器:获取运行信息").toString());
            runOnUiThread(() -> infoText.setText(result));
        }).start();
    }
}
