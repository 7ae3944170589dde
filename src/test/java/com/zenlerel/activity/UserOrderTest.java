package com.zenlerel.activity;

import static com.zenlerel.activity.UserTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.zenlerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adapter.OrderListAdapter;
import u3.OrderItem;

/** Orders, an order's detail and payment. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderTest extends StandInScreens {
    /**
     * The wallpaper id and image name come from the id, so order("2", ...) gives "w2" and
     * "2.webp", which the second row's clicks expect.
     */
    static OrderItem order(String id, int status, int type, float price) {
        OrderItem o = new OrderItem();
        o.orderId = id;
        o.status = status;
        o.type = type;
        o.price = price;
        o.wallpaperId = "w" + id;
        o.imageName = id + ".webp";
        o.creatorId = "c1";
        o.name = o.time = o.merchantName = "";
        return o;
    }

    // The order list asks under a hidden path and reads the answer under hidden keys: it shows
    // its failure view, empty, and may load again. A row shows its state, price and kind; its parts open the order,
    // the wallpaper and the creator.
    @Test
    public void ordersListAndRows() throws Exception {
        final UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        // Polls up to 100 × 50 ms = 5 s, idling the main looper each round so the answer posted
        // from the background thread is handled. It stops early once the failure view shows.
        for (int i = 0; i < 100 && a.errorView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked after the loop, so a timeout fails here.
        assertEquals(View.VISIBLE, a.errorView.getVisibility());
        assertEquals(0, a.orders.size());
        assertFalse(a.loading);

        // The expected texts in shown line up by index, and a null kind means the type view is
        // hidden. Prices show two decimals: 6.5f becomes ￥6.50, 3 becomes ￥3.00 and 0 becomes
        // ￥0.00. Status 7 has no text of its own and shows 未知状态.
        OrderItem[] items = {order("1", 0, 0, 6.5f), order("2", -500, 1, 3), order("3", 7, 2, 0)};
        String[][] shown = {{"待付款", "￥6.50", "动态壁纸"}, {"退款失败", "￥3.00", "静态壁纸"}, {"未知状态", "￥0.00", null}};
        for (int i = 0; i < 3; i++) {
            // The order is added before binding, so position i reads the order just added. Each
            // row gets a new holder, so no text carries over from the previous row.
            a.orders.add(items[i]);
            OrderListAdapter.OrderViewHolder h = (OrderListAdapter.OrderViewHolder) a.orderAdapter.onCreateViewHolder(a.recyclerView, 0);
            a.orderAdapter.onBindViewHolder(h, i);
            assertEquals(shown[i][0], h.statusView.getText().toString());
            assertEquals(shown[i][1], h.priceView.getText().toString());
            assertEquals(shown[i][2] == null ? View.GONE : View.VISIBLE, h.typeView.getVisibility());
            if (shown[i][2] != null) assertEquals(shown[i][2], h.typeView.getText().toString());
            // Only the second row's clicks are tried.
            if (i != 1) continue;
            h.itemView.findViewById(R.id.订单列表子项根布局).performClick();
            assertEquals("2", next(a, UserOrderInfoActivity.class).getStringExtra("订单id"));
            h.coverView.performClick();
            Intent image = next(a, ImageWallpaperInfoActivity.class);
            assertEquals("w2", image.getStringExtra("壁纸id"));
            assertEquals("2.webp", image.getStringExtra("image_name"));
            h.itemView.findViewById(R.id.订单列表子项商家).performClick();
            assertEquals("c1", next(a, CreatorInfoActivity.class).getStringExtra("作者id"));
        }
    }

    /**
     * Pops the next intent the activity started and checks its target class before returning it
     * for extra checks.
     */
    static Intent next(Activity a, Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // The signed-in user's order shows; paying opens the payment page, which the stand-in does
    // not accept (no success, 1586, goes back), and back on the order the check leaves it
    // unpaid. An order that is not the user's is refused. (Only Alipay's channel is tried: the
    // screen checks for the WeChat app by its signature.)
    @Test
    public void orderDetailAndPaymentStayUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the signed-in user before the detail screen is built.
        UserTest.signIn(Robolectric.buildActivity(Activity.class).get());
        ActivityController<UserOrderInfoActivity> c = Robolectric.buildActivity(UserOrderInfoActivity.class,
                new Intent(app, UserOrderInfoActivity.class).putExtra("订单id", "o1")).setup();
        final UserOrderInfoActivity a = c.get();
        StandInScreens.until(() -> a.payButton.getVisibility() == View.VISIBLE);
        assertEquals("待付款 雨夜 ￥1.50 N0001", a.titleView.getText() + " " + a.nameView.getText() + " " + a.amountView.getText() + " " + a.orderNoView.getText());

        // Registers a package under this name with the shadow package manager, so a lookup for it
        // finds it installed.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        a.payChannel = 1;
        a.payButton.performClick();
        StandInScreens.until(() -> a.paymentPending);
        // Built from the intent the order screen started, so the payment page gets the amount it
        // was sent.
        final FakePayActivity pay = Robolectric.buildActivity(FakePayActivity.class, next(a, FakePayActivity.class)).setup().get();
        assertEquals("￥1.50", pay.amountText.getText().toString());
        assertEquals("支付未完成", answer(() -> pay.payButton.performClick()));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        pay.cancelButton.performClick();
        assertTrue(pay.isFinishing());

        // Clearing the title lets the wait below see when the order is shown again.
        a.titleView.setText("");
        // The pause and resume set off the payment check, and answer returns the toast that check
        // shows.
        assertEquals("已查询支付结果", answer(() -> c.pause().resume()));
        StandInScreens.until(() -> a.titleView.length() > 0);
        assertEquals("待付款", a.titleView.getText().toString());
        assertFalse(a.paymentPending || a.payHelper.dialog.isShowing());
        assertEquals("订单不存在", answer(() -> Robolectric.buildActivity(UserOrderInfoActivity.class,
                new Intent(app, UserOrderInfoActivity.class).putExtra("订单id", "o9")).setup()));
    }
}
