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
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("", activity.orderId);
            data.put("", activity.payChannel);
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.paying = false;
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("") == 200) {
                        activity.orderInfo = obj.getString("");
                        activity.paymentPending = true;
                        Intent intent = new Intent(activity, FakePayActivity.class);
                        intent.putExtra("amount", activity.amount);
                        activity.startActivityForResult(intent, 5818);
                    } else {
                        ToastUtils.showToast(obj.getString(""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("");
                }
            }
        });
    }
}
