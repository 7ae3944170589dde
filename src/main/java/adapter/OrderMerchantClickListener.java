/*
 * Opens the creator profile screen for the order's merchant, passing the order's creatorId under
 * "作者id" as read when the tap happens.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.CreatorInfoActivity;

public final class OrderMerchantClickListener implements View.OnClickListener {
    public final OrderListAdapter.OrderViewHolder holder;

    public OrderMerchantClickListener(OrderListAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.activity, CreatorInfoActivity.class);
        intent.putExtra("作者id", holder.order.creatorId);
        holder.activity.startActivity(intent);
    }
}
