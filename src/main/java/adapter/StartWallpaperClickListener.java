/*
 * Adds the bound download's id to the shared play manager as a new PlayItem, then starts the
 * wallpaper through wallpaper_start, so the track is added before the start call.
 */
package adapter;

import android.view.View;

import com.zenlerel.myapp;
import com.zenlerel.tools.wallpaper_start;

import u3.PlayItem;

public final class StartWallpaperClickListener implements View.OnClickListener{

    public final DownloadListAdapter.DownloadViewHolder holder;

    public StartWallpaperClickListener(DownloadListAdapter.DownloadViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        PlayItem playItem = new PlayItem();

        playItem.id = holder.item.id;
        myapp.play_manager.addTrack(playItem);

        wallpaper_start.start(holder.activity);
    }
}
