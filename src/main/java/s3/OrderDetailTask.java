/*
 * Reads the 订单id extra into orderId, sends 订单:获取订单详情 and, on the UI thread, turns the reply into
 * the order screen. The raw "httpErr" reply, a non-200 状态码 (toasting 备注) and a JSON error each end
 * in a toast. On success it stores wallpaperId, goodsType, amount, creatorId and coverUrl on the
 * activity, maps state to a title and to three visibility switches, and fills the text views and
 * cover. PaymentTask and PaymentQueryTask later send the orderId set here.
 */
package s3;

import android.view.View;

import com.bumptech.glide.Glide;
import com.zenlerel.activity.UserOrderInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Loads the order named by the "订单id" extra and fills the order screen.
 */
public final class OrderDetailTask implements Runnable {
    public final UserOrderInfoActivity activity;

    public OrderDetailTask(UserOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before the request, so the payment tasks that send orderId act on this same order.
        activity.orderId = activity.getIntent().getStringExtra("订单id");
        JSONObject request = ApiClient.buildRequestJson(activity, "订单:获取订单详情");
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
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") != 200) {
                        ToastUtils.showToast(obj.getString("备注"));
                        return;
                    }
                    JSONObject order = obj.getJSONObject("数据");
                    int state = order.getInt("state");
                    activity.wallpaperId = order.getString("wallpaper_id");
                    activity.goodsType = order.getInt("goods_type");
                    // getDouble narrowed to float; PaymentTask passes this amount on to the
                    // payment page.
                    activity.amount = (float) order.getDouble("amount");
                    activity.creatorId = order.getString("creator_id");
                    activity.coverUrl = order.getString("cover");
                    // The same labels as the order list.
                    if (state == 0) activity.titleView.setText("待付款");
                    else if (state == 1) activity.titleView.setText("已付款");
                    else if (state == -1) activity.titleView.setText("已取消");
                    else if (state == -2) activity.titleView.setText("退款中");
                    else if (state == -3) activity.titleView.setText("已退款");
                    else if (state == -500) activity.titleView.setText("退款失败");
                    else activity.titleView.setText("未知状态");
                    // Only state 0, titled 待付款, gets the pay button.
                    activity.payButton.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                    // state <= -2 covers -2, -3 and -500, so the refund number shows for all three
                    // and for any lower unknown code.
                    activity.refundNoContainer.setVisibility(state <= -2 ? View.VISIBLE : View.GONE);
                    // The abnormal tip appears for -500 alone.
                    activity.abnormalTipLayout.setVisibility(state == -500 ? View.VISIBLE : View.GONE);
                    activity.merchantNameView.setText(order.getString("creator_name"));
                    // Two decimals, e.g. an amount of 12.5 shows as ￥12.50.
                    activity.amountView.setText("￥" + String.format("%.2f", activity.amount));
                    activity.nameView.setText(order.getString("name"));
                    // goods_type 0 shows as 动态壁纸; any other value shows as 静态壁纸.
                    activity.goodsTypeView.setText(activity.goodsType == 0 ? "动态壁纸" : "静态壁纸");
                    activity.orderTimeView.setText(order.getString("create_time"));
                    activity.orderNoView.setText(order.getString("order_no"));
                    activity.payTimeView.setText(order.getString("pay_time"));
                    activity.payTypeView.setText(order.getString("pay_type"));
                    activity.tradeNoView.setText(order.getString("trade_no"));
                    activity.refundNoView.setText(order.getString("refund_no"));
                    // goods_type also picks the image path: 0 loads from the cover folder, any
                    // other value from the wallpaper folder.
                    Glide.with(activity).load((activity.goodsType == 0 ? "https://img.wallpaper-cdn.example/cover/540/"
                            : "https://img.wallpaper-cdn.example/wallpaper/540/") + activity.coverUrl).into(activity.coverView);
                } catch (JSONException e) {
                    // Any missing key lands here, after the views handled before it have already
                    // been filled.
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}
