package handlers;

import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend whether payOrder is paid. Only its answer counts: when paid, the info is
 * loaded again, and purchased comes from there.
 */
public final class PayCheckRunnable extends ApiTask<VideoWallpaperInfoActivity> {

    public PayCheckRunnable(VideoWallpaperInfoActivity activity) {
        super(activity, "订单:查询订单支付状态");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.payOrder);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        ToastUtils.showToast("购买成功");
        new Thread(new InfoLoadRunnable(activity)).start();
    }

    @Override
    public void onDone() {
        activity.loadingDialog.dismiss();
        activity.payOrder = "";
    }
}
