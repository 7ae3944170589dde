/*
 * Opens a detail screen for a play-list entry, choosing it by the length of the entry's id: 10
 * characters opens the video wallpaper detail, 12 opens the local wallpaper detail, and any other
 * length does nothing.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.LocalWallpaperInfoActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class LocalWallpaperClickListener implements View.OnClickListener {
    public final PlayListAdapter.PlayListViewHolder holder;

    public LocalWallpaperClickListener(PlayListAdapter.PlayListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // For example, a 12-character id goes to LocalWallpaperInfoActivity; both screens get the
        // id under "壁纸id".
        if (holder.item.id.length() == 10) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, VideoWallpaperInfoActivity.class);
            intent.putExtra("壁纸id", holder.item.id);
            holder.activity.startActivity(intent);
        } else if (holder.item.id.length() == 12) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, LocalWallpaperInfoActivity.class);
            intent.putExtra("壁纸id", holder.item.id);
            holder.activity.startActivity(intent);
        }
    }
}
