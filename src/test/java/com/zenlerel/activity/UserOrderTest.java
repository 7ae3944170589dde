package com.zenlerel.activity;

import static com.zenlerel.activity.UserTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adapter.OrderListAdapter;
import server.Backend;
import u3.OrderItem;

/** Orders, an order's detail and payment. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = UserTest.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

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
    // its failure view, empty. A row shows its state, price and kind; its parts open the order,
    // the wallpaper and the creator.
    @Test
    public void ordersListAndRows() throws Exception {
        final UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        for (int i = 0; i < 100 && a.errorView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, a.errorView.getVisibility());
        assertEquals(0, a.orders.size());

        OrderItem[] items = {order("1", 0, 0, 6.5f), order("2", -500, 1, 3), order("3", 7, 2, 0)};
        String[][] shown = {{"待付款", "￥6.50", "动态壁纸"}, {"退款失败", "￥3.00", "静态壁纸"}, {"未知状态", "￥0.00", null}};
        for (int i = 0; i < 3; i++) {
            a.orders.add(items[i]);
            OrderListAdapter.OrderViewHolder h = (OrderListAdapter.OrderViewHolder) a.orderAdapter.onCreateViewHolder(a.recyclerView, 0);
            a.orderAdapter.onBindViewHolder(h, i);
            assertEquals(shown[i][0], h.statusView.getText().toString());
            assertEquals(shown[i][1], h.priceView.getText().toString());
            assertEquals(shown[i][2] == null ? View.GONE : View.VISIBLE, h.typeView.getVisibility());
            if (shown[i][2] != null) assertEquals(shown[i][2], h.typeView.getText().toString());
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

    static Intent next(Activity a, Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // An order's detail is asked for by the id it was opened with; back from the payment page
    // the payment is checked. Both answers' keys are hidden, so the order stays as it was.
    @Test
    public void orderDetailAndPaymentCheck() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<UserOrderInfoActivity> c = Robolectric.buildActivity(UserOrderInfoActivity.class,
                new Intent(app, UserOrderInfoActivity.class).putExtra("订单id", "o1"));
        final UserOrderInfoActivity a = c.get();
        assertEquals("", answer(() -> c.setup()));
        assertEquals("o1", a.orderId);
        CharSequence title = a.titleView.getText();
        a.paymentPending = true;
        assertEquals("", answer(() -> c.pause().resume()));
        assertFalse(a.paymentPending || a.payHelper.dialog.isShowing());
        assertEquals(title, a.titleView.getText());
    }

    // The payment page shows the amount and sends the payment; the stand-in does not accept it
    // (hidden path and key), so the page stays and no success (1586) goes back. Cancel closes it.
    @Test
    public void fakePayStaysUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final FakePayActivity a = Robolectric.buildActivity(FakePayActivity.class,
                new Intent(app, FakePayActivity.class).putExtra("amount", 6.5f)).setup().get();
        assertEquals("￥6.50", a.amountText.getText().toString());
        assertEquals("", answer(() -> a.payButton.performClick()));
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        a.cancelButton.performClick();
        assertTrue(a.isFinishing());
    }
}
