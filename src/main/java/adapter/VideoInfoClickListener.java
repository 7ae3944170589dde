/*
 * Opens the video wallpaper info screen for a creator wallpaper row. It passes the wallpaper id
 * and a full cover address built from the same prefix that CreatorWallpaperAdapter uses for the
 * row image.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class VideoInfoClickListener implements View.OnClickListener {
    public final CreatorWallpaperAdapter.CreatorWallpaperHolder holder;

    public VideoInfoClickListener(CreatorWallpaperAdapter.CreatorWallpaperHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(holder.activity, VideoWallpaperInfoActivity.class);
        // Both values come from holder.item at click time, that is, from the item bound to the row
        // most recently.
        intent.putExtra("",holder.item.id);
        intent.putExtra("","https://image.app.example/cover/540/" + holder.item.cover);
        holder.activity.startActivity(intent);
    }
}
