package s3;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend whether orderId is paid. Only its answer counts: when paid, the info is loaded
 * again, and purchased comes from there.
 */
public final class ImagePayCheckTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImagePayCheckTask(ImageWallpaperInfoActivity activity) {
        super(activity, "订单:查询订单支付状态");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.orderId);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        ToastUtils.showToast("购买成功");
        new Thread(new ImageInfoLoadTask(activity)).start();
    }

    @Override
    public void onDone() {
        activity.progressToast.dismiss();
        activity.orderId = "";
    }
}
