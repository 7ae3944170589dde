/*
 * Opens a popup menu anchored on a download row's more button and handles its delete entry.
 * Deleting removes the video's folder under files/wallpaper_downloaded/<id>, clears the
 * SharedPreferences file named by the id, takes the id out of the shared play manager and sends a
 * local broadcast. Every menu pick dismisses the menu.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import u3.PlayItem;

import java.io.File;

//显示下载列表操作菜单的监听器
public final class ShowDownloadMenuListener implements View.OnClickListener {

    public final DownloadListAdapter.DownloadViewHolder holder;

    public ShowDownloadMenuListener(DownloadListAdapter.DownloadViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Activity activity = holder.activity;

        //实例化一个弹出菜单
        PopupMenu more_menu = new PopupMenu(activity, holder.moreButton);

        //解析下载列表更多菜单项
        new SupportMenuInflater(activity).inflate(R.menu.download_list_item_more, more_menu.getMenu());

        more_menu.setGravity(Gravity.END);//设置菜单位置

        //显示菜单弹窗，没有锚点视图时无法显示
        more_menu.show();

        //设置弹出菜单的项目点击监听器
        more_menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                //下载列表删除
                if (item.getItemId() == R.id.下载列表删除) {

                    // This is the same folder VideoWallpaperAdapter checks to show its downloaded
                    // mark, so deleting it clears that mark on the next bind.
                    File file = new File(holder.activity.getFilesDir() + "/wallpaper_downloaded/" + holder.item.id+"/");
                    //判断对应下载视频是否存在
                    if (file.exists()) {

                        FileUtils.deleteDir(file);
                    }

                    //删除下载视频默认播放源SharedPreferences文件和内容
                    holder.activity.getSharedPreferences(""+holder.item.id, Activity.MODE_MULTI_PROCESS).edit().clear().apply();

                    // Only the id is set, so that is all removeTrack gets to tell which entry to
                    // drop.
                    PlayItem playItem = new PlayItem();

                    //设置播放源子项下载视频的ID
                    playItem.id = holder.item.id;

                    //移除下载视频播放源
                    myapp.play_manager.removeTrack(playItem);

                    Intent intent = new Intent();
                    intent.setAction("");
                    LocalBroadcastManager.getInstance(holder.activity).sendBroadcast(intent);
                }
                //隐藏菜单弹窗
                more_menu.dismiss();
                // Returns true for every item, marking the click handled even when it is not the
                // delete entry.
                return true;
            }
        });
    }
}
