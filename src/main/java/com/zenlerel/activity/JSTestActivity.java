/*
 * A test screen: each tap of the run button hands the typed script to Js_runer, and the value that
 * comes back through the ValueCallback replaces the result text. The runner is set up with
 * init(this) in onCreate and released in onDestroy, so its life follows the activity.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerel.R;
import com.zenlerel.tools.Js_runer;

import base.BaseActivity;

/**
 * Runs a script typed in with Js_runer and shows what the script's getDeviceId() answers.
 */
public class JSTestActivity extends BaseActivity {
    public Js_runer runer;
    public EditText scriptInput;
    public TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_test);
        scriptInput = findViewById(R.id.脚本测试输入);
        resultText = findViewById(R.id.脚本测试结果);
        runer = new Js_runer();
        // init(this) runs before the click listener is set, so no tap can reach run() on a runner
        // that isn't set up.
        runer.init(this);
        findViewById(R.id.脚本测试运行).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runer.run(scriptInput.getText().toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The shown text is whatever string the runner hands back, unparsed.
                        resultText.setText(value);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        runer.release();
    }
}
