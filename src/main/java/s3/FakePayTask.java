/*
 * Builds a 支付:确认支付 request whose 数据 carries the intent's amount extra, sends it with
 * ApiClient.sendQuery, and posts the raw reply to the UI thread with runOnUiThread. There the
 * literal "httpErr" reply toasts 网络错误, a non-200 状态码 toasts the server's 备注, and unparseable JSON
 * toasts 服务器错误; the page closes only on 200.
 */
package s3;

import com.zenlerel.activity.FakePayActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Sends the payment of the shown amount to the backend, which decides. Only when it accepts does
 * the page close with result 1586, the payment page's success.
 */
public final class FakePayTask implements Runnable {
    public final FakePayActivity activity;

    public FakePayTask(FakePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "支付:确认支付");
        JSONObject data = new JSONObject();
        try {
            // A missing amount extra is sent as -1, the getFloatExtra default.
            data.put("amount", activity.getIntent().getFloatExtra("amount", -1));
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in a final local so the UI-thread runnable below can read it.
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") == 200) {
                        // The result is set before finish so the caller receives it when the page
                        // closes.
                        activity.setResult(1586);
                        activity.finish();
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
