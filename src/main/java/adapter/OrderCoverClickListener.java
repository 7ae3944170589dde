/*
 * Opens the wallpaper detail screen for a tapped order cover, chosen by the order's type: 0 opens
 * the video wallpaper detail with the wallpaper id, 1 opens the image wallpaper detail with the id
 * and imageName, and any other type does nothing.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class OrderCoverClickListener implements View.OnClickListener {
    public final OrderListAdapter.OrderViewHolder holder;

    public OrderCoverClickListener(OrderListAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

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
            // The image screen is given imageName besides the id; the video screen gets only the
            // id.
            intent.putExtra("image_name", holder.order.imageName);
            holder.activity.startActivity(intent);
        }
    }
}
