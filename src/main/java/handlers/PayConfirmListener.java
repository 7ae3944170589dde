/*
 * Checks the chosen pay app, then creates an order on a new thread; on success the order id is
 * stored and the payment page opens for a result.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.FakePayActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.myapp;
import com.zenlerel.tools.ApiTask;
import com.zenlerel.tools.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * The pay button of the buy dialog: the chosen pay app must be installed. Then an order is made
 * for the wallpaper and the payment page opens (request 5818); back on this screen, onResume
 * checks the order.
 */
public final class PayConfirmListener implements View.OnClickListener {
    public final VideoWallpaperInfoActivity activity;

    public PayConfirmListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // payMethod 0 is WeChat and 1 is Alipay; a missing app ends the click with a toast before
        // any flag is touched.
        if (activity.payMethod == 0 && !myapp.wxapi.isWXAppInstalled()) {
            ToastUtils.showToast("您未安装微信，请安装后重试");
            return;
        }
        if (activity.payMethod == 1 && !FileUtils.isAlipayInstalled(activity)) {
            ToastUtils.showToast("您未安装支付宝，请安装后重试");
            return;
        }
        // paying blocks a second order while one is being created; payReturned, set once an order
        // exists, keeps every further tap from doing anything until it is cleared.
        if (activity.paying || activity.payReturned) {
            return;
        }
        activity.paying = true;
        new Thread(new ApiTask<VideoWallpaperInfoActivity>(activity, "订单:创建视频壁纸订单") {
            @Override
            public JSONObject data() throws JSONException {
                return new JSONObject().put("wallpaper_id", activity.info.id);
            }

            @Override
            public void onSuccess(JSONObject answer) throws JSONException {
                // PayCheckRunnable later sends this id and clears it in its onDone.
                activity.payOrder = answer.getJSONObject("数据").getString("id");
                activity.payReturned = true;
                Intent intent = new Intent(activity, FakePayActivity.class);
                // The price goes to the payment page as its amount.
                intent.putExtra("amount", activity.info.price);
                activity.startActivityForResult(intent, 5818);
            }

            @Override
            public void onDone() {
                // Clears the flag set before the thread started.
                activity.paying = false;
            }
        }).start();
    }
}
