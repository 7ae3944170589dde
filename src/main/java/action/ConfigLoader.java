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
        final String result = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("") != 200) {
                        ToastUtils.showToast(result);
                        return;
                    }
                    activity.guestViewLimitEdit.setText(obj.getString(""));
                    activity.viewSampleEdit.setText(obj.getString(""));
                    activity.viewScoreEdit.setText(obj.getString(""));
                    activity.downloadSampleEdit.setText(obj.getString(""));
                    activity.downloadScoreEdit.setText(obj.getString(""));
                    activity.favoriteSampleEdit.setText(obj.getString(""));
                    activity.favoriteScoreEdit.setText(obj.getString(""));
                    activity.paidHeatWeightEdit.setText(obj.getString(""));
                    activity.pendingOrderCountText.setText(obj.getString(""));
                    activity.refundingOrderCountText.setText(obj.getString(""));
                    activity.paymentSwitch.setChecked(obj.getBoolean(""));
                } catch (JSONException e) {
                    ToastUtils.showToast("");
                    e.printStackTrace();
                }
            }
        });
    }
}
