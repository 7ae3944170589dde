/*
 * Shows orders, each row with a cover, wallpaper name, time, merchant, price, status text and a
 * product-type tag. Binding stores the OrderItem on the OrderViewHolder, and five separate
 * listener classes read that order on click to open the wallpaper, the order or the merchant. The
 * order type drives both the cover source and the tag, and the numeric status is mapped to a fixed
 * label.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.util.List;

import u3.OrderItem;

public final class OrderListAdapter
        extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<OrderItem> orders;

    public OrderListAdapter(Activity activity, List<OrderItem> orders) {
        this.orders = orders;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_order_list,
                viewGroup, false), activity);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        orderViewHolder.order = orders.get(i);
        String coverPath = "";
        // Type 0 covers come from the remote cover folder, type 1 from the wallpaper folder, both
        // addressed by imageName.
        if (orderViewHolder.order.type == 0) {
            coverPath = "https://img.wallpaper-cdn.example/cover/540/" + orderViewHolder.order.imageName;
        } else if (orderViewHolder.order.type == 1) {
            coverPath = "https://img.wallpaper-cdn.example/wallpaper/540/" + orderViewHolder.order.imageName;
        }
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(coverPath).centerCrop())
                .into(orderViewHolder.coverView);
        orderViewHolder.nameView.setText(orderViewHolder.order.name);
        orderViewHolder.timeView.setText(orderViewHolder.order.time);
        orderViewHolder.merchantNameView.setText(orderViewHolder.order.merchantName);
        // Two-decimal price with a yuan sign, e.g. 12 becomes ￥12.00.
        orderViewHolder.priceView.setText("￥" + String.format("%.2f", orderViewHolder.order.price));
        // Status codes map as 0 awaiting payment, 1 paid, -1 cancelled, -2 refunding, -3 refunded
        // and -500 refund failed; any other value shows the unknown-status label.
        if (orderViewHolder.order.status == 0) {
            orderViewHolder.statusView.setText("待付款");
        } else if (orderViewHolder.order.status == 1) {
            orderViewHolder.statusView.setText("已付款");
        } else if (orderViewHolder.order.status == -1) {
            orderViewHolder.statusView.setText("已取消");
        } else if (orderViewHolder.order.status == -2) {
            orderViewHolder.statusView.setText("退款中");
        } else if (orderViewHolder.order.status == -3) {
            orderViewHolder.statusView.setText("已退款");
        } else if (orderViewHolder.order.status == -500) {
            orderViewHolder.statusView.setText("退款失败");
        } else {
            orderViewHolder.statusView.setText("未知状态");
        }
        // Each branch sets visibility explicitly because holders are reused: a row bound earlier
        // with a hidden tag must show it again when a type 0 or 1 order arrives.
        if (orderViewHolder.order.type == 0) {
            orderViewHolder.typeView.setVisibility(View.VISIBLE);
            orderViewHolder.typeView.setText("动态壁纸");
        } else if (orderViewHolder.order.type == 1) {
            orderViewHolder.typeView.setVisibility(View.VISIBLE);
            orderViewHolder.typeView.setText("静态壁纸");
        } else {
            orderViewHolder.typeView.setVisibility(View.GONE);
        }
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {
        public final Activity activity;
        public final AppCompatImageView coverView;
        public final AppCompatTextView nameView;
        public final AppCompatTextView timeView;
        public final AppCompatTextView merchantNameView;
        public final AppCompatTextView statusView;
        public final AppCompatTextView priceView;
        public final AppCompatTextView typeView;
        public OrderItem order;

        public OrderViewHolder(View itemView, final Activity activity) {
            super(itemView);
            this.activity = activity;
            // The root and merchant layout are only needed for their listeners, so they are not
            // kept as fields.
            LinearLayout rootView = itemView.findViewById(R.id.订单列表子项根布局);
            coverView = itemView.findViewById(R.id.订单列表子项封面);
            nameView = itemView.findViewById(R.id.订单列表子项名称);
            timeView = itemView.findViewById(R.id.订单列表子项时间);
            LinearLayout merchantLayout = itemView.findViewById(R.id.订单列表子项商家);
            merchantNameView = itemView.findViewById(R.id.订单列表子项商家名称);
            statusView = itemView.findViewById(R.id.订单列表子项状态);
            priceView = itemView.findViewById(R.id.订单列表子项金额);
            typeView = itemView.findViewById(R.id.订单列表子项商品类型);
            // Child views with their own listeners take their taps, so the root listener only
            // opens the order detail when the tap lands elsewhere in the row.
            typeView.setOnClickListener(new WallpaperInfoClickListener(OrderViewHolder.this));
            nameView.setOnClickListener(new OrderNameClickListener(OrderViewHolder.this));
            coverView.setOnClickListener(new OrderCoverClickListener(OrderViewHolder.this));
            rootView.setOnClickListener(new OrderRootClickListener(OrderViewHolder.this));
            merchantLayout.setOnClickListener(new OrderMerchantClickListener(OrderViewHolder.this));
        }
    }
}
