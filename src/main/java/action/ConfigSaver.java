/*
 * Gathers the config screen's eight text inputs and its payment switch into one 配置:修改杂项配置 request,
 * sends it, and reports back on the UI thread. The eight keys are the same ones ConfigLoader fills
 * the inputs from, so a loaded screen can be saved unchanged. A 200 status finishes the activity;
 * any other status leaves it open with the server's 备注.
 */
package action;

import com.zenlerel.activity.ManageConfigActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/** Sends the config screen's values; the screen closes once the server accepts them. */
public final class ConfigSaver implements Runnable {

    public final ManageConfigActivity activity;

    public ConfigSaver(ManageConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "配置:修改杂项配置");
        JSONObject data = new JSONObject();
        try {
            // Text values go out as strings and the switch as a JSON boolean; the two order counts
            // shown on the screen are not sent.
            data.put("guest_view_limit", activity.guestViewLimitEdit.getText().toString())
                    .put("view_sample", activity.viewSampleEdit.getText().toString())
                    .put("view_score", activity.viewScoreEdit.getText().toString())
                    .put("download_sample", activity.downloadSampleEdit.getText().toString())
                    .put("download_score", activity.downloadScoreEdit.getText().toString())
                    .put("favorite_sample", activity.favoriteSampleEdit.getText().toString())
                    .put("favorite_score", activity.favoriteScoreEdit.getText().toString())
                    .put("paid_heat_weight", activity.paidHeatWeightEdit.getText().toString())
                    .put("payment", activity.paymentSwitch.isChecked());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is taken from sendQuery here and only parsed after switching to the UI thread,
        // where finish and the toasts run.
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.getInt("状态码") == 200) {
                        activity.finish();
                        return;
                    }
                    ToastUtils.showToast(answer.getString("备注"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The literal reply httpErr maps to 网络错误; any other unparsable reply maps to
                    // 服务器错误.
                    ToastUtils.showToast(result.equals("httpErr") ? "网络错误" : "服务器错误");
                }
            }
        });
    }
}
