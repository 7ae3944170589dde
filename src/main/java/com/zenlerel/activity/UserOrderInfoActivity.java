/*
 * Shows the details of a single order and lets the user pay for it. onCreate binds views and click
 * handlers, then starts OrderDetailTask on a background thread with the activity. The click
 * handlers read public fields such as creatorId, wallpaperId, goodsType, coverUrl and payChannel.
 * creatorId and wallpaperId start at the value the handlers treat as unset, so those rows ignore
 * taps until the ids are filled in. Payment starts a PaymentTask, and when paymentPending is true
 * at the next onResume, a PaymentQueryTask checks the result behind a loading dialog.
 */
package com.zenlerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import base.BaseActivity;

import s3.OrderDetailTask;
import s3.PaymentQueryTask;
import s3.PaymentTask;

import app.ui2.LoadingDialog;
import app.ui2.ToastUtils;

public class UserOrderInfoActivity extends BaseActivity {
    public AppCompatImageButton backButton;
    public AppCompatTextView titleView, payButton, merchantNameView, amountView, nameView, goodsTypeView, orderTimeView,
            orderNoView, payTimeView, payTypeView, tradeNoView, refundNoView;
    public LinearLayout merchantLayout, abnormalTipLayout;
    /**
     * Checked by the pay button: 0 needs the WeChat app installed, 1 needs Alipay; any other value
     * skips both checks.
     */
    public int payChannel;
    /**
     * True between onResume and onPause, giving other code a way to tell whether the screen is in
     * the foreground.
     */
    public boolean resumed = false;

    public AppCompatImageView coverView;
    public int goodsType;
    public float amount;
    public RelativeLayout productLayout, refundNoContainer;
    /**
     * Either flag blocks further pay taps: paying while a payment task runs, paymentPending until
     * onResume queries the result.
     */
    public boolean paying, paymentPending;

    /**
     * Created before super.onCreate, so it already exists when onResume first checks
     * paymentPending.
     */
    public LoadingDialog payHelper;
    public String creatorId;
    public String orderId;
    public String orderInfo;
    public String wallpaperId;
    public String coverUrl;

    @Override
    public final void onCreate(Bundle bundle) {
        // Defaults set before super.onCreate, so the click handlers and onResume never read unset
        // ids or flags.
        this.creatorId = "";
        this.wallpaperId = "";
        this.goodsType = 0;
        this.amount = 0.0F;
        this.paying = false;
        this.paymentPending = false;
        this.payHelper = new LoadingDialog(this);
        super.onCreate(bundle);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_user_order_info);

        this.backButton = (AppCompatImageButton) this.findViewById(R.id.用户订单详情视图返回);
        this.titleView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图标题);
        this.payButton = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图支付按钮);
        this.merchantNameView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图商家名称);
        this.amountView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图金额);
        this.nameView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图名称);
        this.goodsTypeView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图商品类型);
        this.orderTimeView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图下单时间);
        this.merchantLayout = (LinearLayout) this.findViewById(R.id.用户订单详情视图商家);
        this.coverView = (AppCompatImageView) this.findViewById(R.id.用户订单详情视图封面);
        this.orderNoView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图订单编号);
        this.payTimeView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图支付时间);
        this.payTypeView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图支付类型);
        this.tradeNoView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图交易号);
        this.productLayout = (RelativeLayout) this.findViewById(R.id.用户订单详情商品详情);
        this.refundNoContainer = (RelativeLayout) this.findViewById(R.id.用户订单详情视图退款号容器);
        this.refundNoView = (AppCompatTextView) this.findViewById(R.id.用户订单详情视图退款号);
        this.abnormalTipLayout = (LinearLayout) this.findViewById(R.id.用户订单详情交易异常提示);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOrderInfoActivity.this.finish();
            }
        });

        this.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goodsType 0 opens the video wallpaper page and 1 opens the image wallpaper page,
                // which also receives coverUrl; any other type ignores the tap.
                if (!UserOrderInfoActivity.this.wallpaperId.equals("")) {
                    if (UserOrderInfoActivity.this.goodsType == 0) {
                        Intent intent = new Intent();
                        intent.setClass(UserOrderInfoActivity.this,VideoWallpaperInfoActivity.class);
                        intent.putExtra("",UserOrderInfoActivity.this.wallpaperId);
                        UserOrderInfoActivity.this.startActivity(intent);
                    }else if (UserOrderInfoActivity.this.goodsType == 1) {
                        Intent intent = new Intent();
                        intent.setClass(UserOrderInfoActivity.this,ImageWallpaperInfoActivity.class);
                        intent.putExtra("",UserOrderInfoActivity.this.wallpaperId);
                        intent.putExtra("",UserOrderInfoActivity.this.coverUrl);
                        UserOrderInfoActivity.this.startActivity(intent);
                    }
                }
            }
        });

        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app-installed checks run first, so a missing app gives a toast even when a
                // payment is already underway.
                if (UserOrderInfoActivity.this.payChannel == 0 && !myapp.wxapi.isWXAppInstalled())
                    ToastUtils.showToast("");
                else if (UserOrderInfoActivity.this.payChannel == 1 && !FileUtils.isAlipayInstalled(UserOrderInfoActivity.this))
                    ToastUtils.showToast("");
                else if (!UserOrderInfoActivity.this.paying && !UserOrderInfoActivity.this.paymentPending) {
                    // Set on the UI thread before the task starts, so a quick second tap already
                    // sees it and does not start a second payment.
                    paying = true;
                    new Thread(new PaymentTask(UserOrderInfoActivity.this)).start();
                }
            }
        });

        this.merchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserOrderInfoActivity.this.creatorId.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(UserOrderInfoActivity.this,CreatorInfoActivity.class);
                    intent.putExtra("",UserOrderInfoActivity.this.creatorId);
                    UserOrderInfoActivity.this.startActivity(intent);
                }
            }
        });

        // Runs after every view is bound, since the task is handed the whole activity.
        new Thread(new OrderDetailTask(this)).start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so it stays false while another screen covers
        // this one.
        this.resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        //从支付页返回后查询支付结果
        if (this.paymentPending) {
            // Cleared before the query starts, so a later resume cannot launch a second query for
            // the same payment.
            this.paymentPending = false;
            this.payHelper.setMessage("");
            this.payHelper.show();
            new Thread(new PaymentQueryTask(this)).start();
        }
        this.resumed = true;
    }
}
