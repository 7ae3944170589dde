/*
 * An ApiTask for 订单:创建图片壁纸订单 keyed by the wallpaper id; on success it stores the new order's id,
 * sets payPending and opens FakePayActivity with the current price as its amount extra, and onDone
 * resets payBusy.
 */
package s3;

import android.content.Intent;

import com.zenlerel.activity.FakePayActivity;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes an order for the image wallpaper and opens the payment page; back on the screen, onResume
 * checks the order (payPending).
 */
public final class ImagePayTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImagePayTask(ImageWallpaperInfoActivity activity) {
        super(activity, "订单:创建图片壁纸订单");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("wallpaper_id", activity.getIntent().getStringExtra("壁纸id"));
    }

    @Override
    public void onSuccess(JSONObject answer) throws JSONException {
        // ImagePayCheckTask later sends this orderId and clears it to an empty string in its
        // onDone.
        activity.orderId = answer.getJSONObject("数据").getString("id");
        activity.payPending = true;
        Intent intent = new Intent(activity, FakePayActivity.class);
        // price is the value ImageInfoLoadTask stored; FakePayTask reads this extra and sends it
        // to the backend.
        intent.putExtra("amount", activity.price);
        activity.startActivity(intent);
    }

    @Override
    public void onDone() {
        activity.payBusy = false;
    }
}
