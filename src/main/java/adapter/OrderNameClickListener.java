/*
 * Handles a tap on an order's name by opening the matching wallpaper detail: type 0 goes to the
 * video screen with only the wallpaper id, type 1 to the image screen with the id and imageName,
 * and other types leave the tap unanswered.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class OrderNameClickListener implements View.OnClickListener {
    public final OrderListAdapter.OrderViewHolder holder;

    public OrderNameClickListener(OrderListAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Fields are read from holder.order at click time, so the order of the latest bind decides the
     * target.
     */
    @Override
    public void onClick(View v) {
        if (holder.order.type == 0) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, VideoWallpaperInfoActivity.class);
            intent.putExtra("壁纸id", holder.order.wallpaperId);
            holder.activity.startActivity(intent);
        } else if (holder.order.type == 1) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, ImageWallpaperInfoActivity.class);
            intent.putExtra("壁纸id", holder.order.wallpaperId);
            intent.putExtra("image_name", holder.order.imageName);
            holder.activity.startActivity(intent);
        }
    }
}
