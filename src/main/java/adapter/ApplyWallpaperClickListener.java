/*
 * Applies a play-list row's wallpaper: it adds the holder's current item to the shared play
 * manager, then starts the wallpaper with the holder's activity.
 */
package adapter;

import android.view.View;

import com.zenlerel.myapp;
import com.zenlerel.tools.wallpaper_start;

// 应用播放列表中的壁纸
// 列表子项上设置壁纸按钮的事件监听
public final class ApplyWallpaperClickListener implements View.OnClickListener {
    public final PlayListAdapter.PlayListViewHolder viewHolder;

    public ApplyWallpaperClickListener(PlayListAdapter.PlayListViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * The item is read at click time, so the row's latest binding is used.
     */
    @Override
    public final void onClick(View view) {
        // 播放该项壁纸
        myapp.play_manager.addTrack(viewHolder.item);
        // 启动壁纸
        wallpaper_start.start(viewHolder.activity);
    }
}
