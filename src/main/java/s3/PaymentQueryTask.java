/*
 * Sends 订单:查询支付结果 for activity.orderId, then on the UI thread dismisses payHelper before looking
 * at the reply, so the dialog closes on every outcome. Any parsed reply toasts its 备注; a 200 code
 * also starts a fresh OrderDetailTask thread, while "httpErr" or unparseable JSON gives an error
 * toast.
 */
package s3;

import com.zenlerel.activity.UserOrderInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend whether the order is paid. Only its answer counts: when it says so, the order
 * is loaded again and shows its state from there.
 */
public final class PaymentQueryTask implements Runnable {
    public final UserOrderInfoActivity activity;

    public PaymentQueryTask(UserOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "订单:查询支付结果");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.orderId);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.payHelper.dismiss();
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // 备注 is shown before the code is checked, so success and failure alike show
                    // the server's message.
                    ToastUtils.showToast(obj.getString("备注"));
                    // OrderDetailTask rereads the 订单id extra, so the reload refreshes this same
                    // order.
                    if (obj.getInt("状态码") == 200) new Thread(new OrderDetailTask(activity)).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}
