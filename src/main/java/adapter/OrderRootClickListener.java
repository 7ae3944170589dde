/*
 * Opens the order detail screen for the tapped row, passing the order's orderId under "订单id", read
 * from the holder when the tap happens.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.UserOrderInfoActivity;

public final class OrderRootClickListener implements View.OnClickListener {
    public final OrderListAdapter.OrderViewHolder holder;

    public OrderRootClickListener(OrderListAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.activity, UserOrderInfoActivity.class);
        intent.putExtra("订单id", holder.order.orderId);
        holder.activity.startActivity(intent);
    }
}
