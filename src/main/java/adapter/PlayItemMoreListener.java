/*
 * Opens a popup menu for a play-list row, anchored end-aligned to its more button. Choosing the
 * remove entry takes the row's item out of the shared play manager. For an item whose id is 12
 * characters long, it first deletes that id's folder under wallpaper_import and clears its
 * preferences file. Any menu choice dismisses the popup and returns true to mark the click
 * handled.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import java.io.File;

// 播放列表子项更多
public final class PlayItemMoreListener implements View.OnClickListener {
    public final PlayListAdapter.PlayListViewHolder holder;

    public PlayItemMoreListener(PlayListAdapter.PlayListViewHolder playListViewHolder) {
        this.holder = playListViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // 列表子项更多按钮
        PlayListAdapter.PlayListViewHolder playListViewHolder = this.holder;
        final PopupMenu popupMenu = new PopupMenu(playListViewHolder.activity, playListViewHolder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.play_list_item_more, popupMenu.getMenu());
        popupMenu.setGravity(Gravity.END);
        // The listener is set just after show(); both run in this same UI-thread call, so it is in
        // place before any entry can be tapped.
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.从播放列表移除) {
                    // Twelve-character ids are the imported wallpapers that PlayListAdapter reads
                    // from wallpaper_import; other ids only leave the playlist and keep their
                    // files.
                    if (PlayItemMoreListener.this.holder.item.id.length() == 12) {
                        // 移除图片壁纸，删除本地文件和配置
                        File file = new File((PlayItemMoreListener.this.holder.activity.getFilesDir() + "/wallpaper_import/") + PlayItemMoreListener.this.holder.item.id + "/");
                        if (file.exists()) {
                            FileUtils.deleteDir(file);
                        }
                        // The preferences file tied to this id is emptied rather than removed, and
                        // it is opened with MODE_MULTI_PROCESS like the other preference reads in
                        // this package.
                        PlayItemMoreListener.this.holder.activity.getSharedPreferences("" + PlayItemMoreListener.this.holder.item.id, Context.MODE_MULTI_PROCESS).edit().clear().apply();
                    }
                    // 从播放列表中移除
                    myapp.play_manager.removeTrack(PlayItemMoreListener.this.holder.item);
                }
                // Dismisses the popup for any entry, including ones other than remove.
                popupMenu.dismiss();
                return true;
            }
        });
    }
}
