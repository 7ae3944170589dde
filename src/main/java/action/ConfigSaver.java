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
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("", activity.guestViewLimitEdit.getText().toString())
                    .put("", activity.viewSampleEdit.getText().toString())
                    .put("", activity.viewScoreEdit.getText().toString())
                    .put("", activity.downloadSampleEdit.getText().toString())
                    .put("", activity.downloadScoreEdit.getText().toString())
                    .put("", activity.favoriteSampleEdit.getText().toString())
                    .put("", activity.favoriteScoreEdit.getText().toString())
                    .put("", activity.paidHeatWeightEdit.getText().toString())
                    .put("", activity.paymentSwitch.isChecked());
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new JSONObject(result).getInt("") == 200) {
                        activity.finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtils.showToast(result);
            }
        });
    }
}
