package com.zenlerel.activity;

import base.BaseActivity;

/**
 * Opened by MainActivity once the user has agreed; it hands on to the main screen.
 */
public class InitActivity extends BaseActivity {
}
