package com.zenlerel.activity;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Opened by MainActivity once the user has agreed; it hands on to the main screen.
 */
public class InitActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, IndexActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
