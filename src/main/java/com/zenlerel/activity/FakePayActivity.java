/*
 * Shows the amount from the "amount" float extra with pay and cancel buttons. Pay starts
 * FakePayTask on a new thread with this activity; cancel just closes the screen.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;

import base.BaseActivity;

import s3.FakePayTask;

public class FakePayActivity extends BaseActivity
{
    public AppCompatTextView amountText;
    public AppCompatButton payButton;
    public AppCompatButton cancelButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 状态栏淡化
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_fake_pay);

        amountText = (AppCompatTextView) findViewById(R.id.假装支付金额);
        payButton = (AppCompatButton) findViewById(R.id.假装支付支付);
        cancelButton = (AppCompatButton) findViewById(R.id.假装支付取消);

        // Formatted to two decimals, so 12.5 becomes "￥12.50". A missing extra falls back to -1
        // and shows "￥-1.00". The format uses the default locale, so the decimal separator may be
        // a comma.
        amountText.setText("￥" + String.format("%.2f", getIntent().getFloatExtra("amount", -1)));

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap starts a separate task thread, so repeated taps start repeated tasks.
                new Thread(new FakePayTask(FakePayActivity.this)).start();
            }
        });
    }
}
