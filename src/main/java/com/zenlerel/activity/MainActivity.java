/*
 * Launch screen that asks for consent once. When a stored boolean is already true, it hides its
 * layout and goes straight to InitActivity; otherwise it shows the consent text with two links and
 * agree and disagree buttons. Agreeing stores the flag and a timestamp in shared preferences, then
 * opens InitActivity and finishes; disagreeing just finishes. A launcher-started copy that is not
 * the task root closes at once.
 */
package com.zenlerel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;

import app.ui2.LinkClickListener;

import base.BaseActivity;

public class MainActivity extends BaseActivity {
    public RelativeLayout rootLayout;
    public AppCompatTextView splashText;
    public AppCompatTextView agreeButton;
    public AppCompatTextView disagreeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_main);

        // If the app is already running and the launcher starts another copy of this activity on
        // top of the task, finishing here returns the user to the existing screen instead of
        // restarting the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        rootLayout = (RelativeLayout) findViewById(R.id.初始界面根布局);
        splashText = (AppCompatTextView) findViewById(R.id.初始界面文本);
        agreeButton = (AppCompatTextView) findViewById(R.id.初始界面同意);
        disagreeButton = (AppCompatTextView) findViewById(R.id.初始界面不同意);

        AppCompatTextView recordNumberText = (AppCompatTextView) findViewById(R.id.初始界面备案号);
        // Opens the record-number lookup page through a generic ACTION_VIEW intent, handled by
        // whatever app claims the URL.
        recordNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(uri);
                MainActivity.this.startActivity(intent);
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // The flag defaults to false, so a fresh install shows the consent screen; the agree
        // handler below writes it as true.
        if (sharedPreferences.getBoolean("", false)) {
            // Hidden before leaving so the consent UI is not drawn during the zero-duration
            // transition to InitActivity.
            rootLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(this, InitActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("");
            // These two spans open the agreement and privacy pages in WebViewActivity, as on the
            // login screen; their offsets have to match the consent text set on splashText.
            spannableString.setSpan(new LinkClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("", "");
                    intent.putExtra("", "http://help.sample-site.example/yhxy240101.html");
                    MainActivity.this.startActivity(intent);
                }
            }, 27, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new LinkClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("", "");
                    intent.putExtra("", "http://help.sample-site.example/yszc240101.html");
                    MainActivity.this.startActivity(intent);
                }
            }, 34, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            splashText.setText(spannableString);
            splashText.setMovementMethod(LinkMovementMethod.getInstance());

            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without storing consent, so the next launch shows this screen again.
                    finish();
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two separate edits, each applied asynchronously: the consent flag, then the
                    // agreement time in milliseconds. InitActivity starts right after without
                    // waiting for either write.
                    MainActivity.this.getSharedPreferences("", Activity.MODE_PRIVATE).edit().putBoolean("", true).apply();
                    MainActivity.this.getSharedPreferences("", Activity.MODE_PRIVATE).edit().putLong("", System.currentTimeMillis()).apply();
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, InitActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }
    }
}
