/*
 * Opens the detail screen that matches an order's wallpaper kind, passing its wallpaperId; type 1
 * orders also pass the image name.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

//点击列表子项壁纸信息的监听器
public final class WallpaperInfoClickListener implements View.OnClickListener {

    public final OrderListAdapter.OrderViewHolder holder;

    public WallpaperInfoClickListener(OrderListAdapter.OrderViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Type 0 goes to the video detail screen and type 1 to the image one; any other type makes
        // the tap do nothing.
        if (holder.order.type == 0){

            Intent intent=new Intent();
            intent.setClass(holder.activity, VideoWallpaperInfoActivity.class);
            intent.putExtra("",holder.order.wallpaperId);
            holder.activity.startActivity(intent);
        }
        else if (holder.order.type == 1) {

            Intent intent=new Intent();
            intent.setClass(holder.activity, ImageWallpaperInfoActivity.class);
            intent.putExtra("",holder.order.wallpaperId);
            intent.putExtra("image_name",holder.order.imageName);
            holder.activity.startActivity(intent);
        }
    }
}
