package adapter;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import java.io.File;

import menus.CompatMenuInflater;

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
        new CompatMenuInflater(this.holder.activity).inflate(R.menu.play_list_item_more, popupMenu.mMenu);
        MenuPopupHelper popupHelper = popupMenu.mPopup;
        popupHelper.mDropDownGravity = Gravity.END;
        boolean shown = false;
        if (popupHelper.isShowing()) {
            shown = true;
        } else if (popupHelper.mAnchorView != null) {
            popupHelper.showPopup(0, 0, false, false);
            shown = true;
        }
        if (!shown) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        popupMenu.mMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final void onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.从播放列表移除) {
                    if (PlayItemMoreListener.this.holder.item.id.length() == 12) {
                        // 移除图片壁纸，删除本地文件和配置
                        File file = new File((PlayItemMoreListener.this.holder.activity.getFilesDir() + "/wallpaper_import/") + PlayItemMoreListener.this.holder.item.id + "/");
                        if (file.exists()) {
                            FileUtils.deleteFile(file);
                        }
                        PlayItemMoreListener.this.holder.activity.getSharedPreferences("" + PlayItemMoreListener.this.holder.item.id, 4).edit().clear().apply();
                    }
                    // 从播放列表中移除
                    myapp.play_manager.remove(PlayItemMoreListener.this.holder.item);
                }
                if (popupMenu.mPopup.isShowing()) {
                    popupMenu.mPopup.mPopup.dismiss();
                }
            }
        };
    }
}
