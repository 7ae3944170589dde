/*
 * Fetches the miscellaneous settings with a single sendQuery on the calling thread. On the UI
 * thread it copies each value of the 数据 object into the matching input of the config screen. The
 * pending and refunding order counts go into two text views and the payment flag into the switch.
 * A non-200 status shows the server's 备注; an unparsable reply or a missing key shows a network or
 * server error.
 */
package action;

import com.zenlerel.activity.ManageConfigActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/** Loads the server's settings and order counts into the config screen. */
public final class ConfigLoader implements Runnable {

    public final ManageConfigActivity activity;

    public ConfigLoader(ManageConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String result = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "配置:获取杂项配置").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The 备注 text is read only on this failure path; a success reply need not
                    // carry it.
                    if (obj.getInt("状态码") != 200) {
                        ToastUtils.showToast(obj.getString("备注"));
                        return;
                    }
                    // From here every key is required, since getString throws on a missing key;
                    // fields already filled keep their new text. A numeric value such as 5 is
                    // returned as the text "5".
                    obj = obj.getJSONObject("数据");
                    activity.guestViewLimitEdit.setText(obj.getString("guest_view_limit"));
                    activity.viewSampleEdit.setText(obj.getString("view_sample"));
                    activity.viewScoreEdit.setText(obj.getString("view_score"));
                    activity.downloadSampleEdit.setText(obj.getString("download_sample"));
                    activity.downloadScoreEdit.setText(obj.getString("download_score"));
                    activity.favoriteSampleEdit.setText(obj.getString("favorite_sample"));
                    activity.favoriteScoreEdit.setText(obj.getString("favorite_score"));
                    activity.paidHeatWeightEdit.setText(obj.getString("paid_heat_weight"));
                    activity.pendingOrderCountText.setText(obj.getString("pending_orders"));
                    activity.refundingOrderCountText.setText(obj.getString("refunding_orders"));
                    // org.json's getBoolean also accepts the strings "true" and "false" here.
                    activity.paymentSwitch.setChecked(obj.getBoolean("payment"));
                } catch (JSONException e) {
                    ToastUtils.showToast(result.equals("httpErr") ? "网络错误" : "服务器错误");
                    e.printStackTrace();
                }
            }
        });
    }
}
