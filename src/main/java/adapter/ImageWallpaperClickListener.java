/*
 * Opens the image wallpaper detail screen for the tapped row, passing the item's id under "壁纸id"
 * and its imageName under "image_name", both read from the holder when the click happens.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.ImageWallpaperInfoActivity;

public final class ImageWallpaperClickListener implements View.OnClickListener {
    public final ImageWallpaperListAdapter.ImageWallpaperViewHolder holder;

    public ImageWallpaperClickListener(ImageWallpaperListAdapter.ImageWallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.activity, ImageWallpaperInfoActivity.class);
        intent.putExtra("壁纸id", holder.item.id);
        intent.putExtra("image_name", holder.item.imageName);
        holder.activity.startActivity(intent);
    }
}
