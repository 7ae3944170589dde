/*
 * Opens VideoWallpaperInfoActivity for the download row the holder is bound to, passing that
 * item's id as an extra; the id is read at click time, so it follows whatever item the holder
 * currently shows.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class OpenVideoInfoListener implements View.OnClickListener{

    public final DownloadListAdapter.DownloadViewHolder holder;

    public OpenVideoInfoListener(DownloadListAdapter.DownloadViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        intent.setClass(holder.activity, VideoWallpaperInfoActivity.class);
        intent.putExtra("", holder.item.id);
        holder.activity.startActivity(intent);
    }
}
