/*
 * Sends 订单:支付订单 with orderId and payChannel, and on the UI thread first clears paying, then either
 * toasts an error or, on 200, stores 数据 as orderInfo, sets paymentPending and opens
 * FakePayActivity for a result. orderId and amount are both set by OrderDetailTask.
 */
package s3;

import android.content.Intent;

import com.zenlerel.activity.FakePayActivity;
import com.zenlerel.activity.UserOrderInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend to pay the order through the chosen channel and opens the payment page
 * (request 5818); back on the order screen, onResume checks the payment.
 */
public final class PaymentTask implements Runnable {
    public final UserOrderInfoActivity activity;

    public PaymentTask(UserOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "订单:支付订单");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.orderId);
            data.put("pay_type", activity.payChannel);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before any branch, so the flag is reset on network errors, server errors
                // and parse errors alike.
                activity.paying = false;
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") == 200) {
                        activity.orderInfo = obj.getString("数据");
                        activity.paymentPending = true;
                        Intent intent = new Intent(activity, FakePayActivity.class);
                        // FakePayTask reads this extra and falls back to -1 when it is absent.
                        intent.putExtra("amount", activity.amount);
                        // FakePayTask sets result 1586 only on a 200 reply; the order screen
                        // receives that result under request code 5818.
                        activity.startActivityForResult(intent, 5818);
                    } else {
                        ToastUtils.showToast(obj.getString("备注"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}
