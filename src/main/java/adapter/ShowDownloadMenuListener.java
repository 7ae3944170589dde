package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.p0_2;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import broadcast.LocalBroadcastHelper;
import menu.SimpleMenuInflater;
import u3.PlayItem;

import java.io.File;

//显示下载列表操作菜单的监听器
public final class ShowDownloadMenuListener implements View.OnClickListener {

    public final DownloadAdapter.DownloadViewHolder holder;

    public ShowDownloadMenuListener(DownloadAdapter.DownloadViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Activity activity = holder.activity;

        //实例化一个弹出菜单
        p0_2 more_menu = new p0_2(activity, holder.moreButton);

        //解析下载列表更多菜单项
        new SimpleMenuInflater(activity).inflate(R.menu.download_list_item_more, more_menu.a);

        androidx.appcompat.view.menu.i_2 popup_helper = more_menu.b;

        popup_helper.g = Gravity.END;//设置菜单位置

        //显示菜单弹窗，没有锚点视图时无法显示
        boolean shown;
        if (!popup_helper.b()) {

            shown = false;
            if (popup_helper.f != null) {

                popup_helper.d(0, 0, false, false);
                shown = true;
            }
        } else {

            shown = true;
        }
        if (!shown) {

            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }

        //设置弹出菜单的项目点击监听器
        more_menu.c = new p0_2.a_2() {
            @Override
            public void onMenuItemClick(MenuItem item) {

                //下载列表删除
                if (item.getItemId() == R.id.下载列表删除) {

                    File file = new File(holder.activity.getFilesDir() + "/wallpaper_downloaded/" + holder.item.id+"/");
                    //判断对应下载视频是否存在
                    if (file.exists()) {

                        FileUtils.delete(file);
                    }

                    //删除下载视频默认播放源SharedPreferences文件和内容
                    holder.activity.getSharedPreferences(""+holder.item.id, Activity.MODE_MULTI_PROCESS).edit().clear().apply();

                    PlayItem playItem = new PlayItem();

                    //设置播放源子项下载视频的ID
                    playItem.id = holder.item.id;

                    //移除下载视频播放源
                    myapp.play_manager.remove(playItem);

                    Intent intent = new Intent();
                    intent.setAction("");
                    LocalBroadcastHelper.getInstance(holder.activity).sendBroadcast(intent);
                }
                androidx.appcompat.view.menu.i_2 helper = more_menu.b;
                //判断菜单弹窗是否正在显示
                if (helper.b()) {

                    helper.j.dismiss();//隐藏菜单弹窗
                }
            }
        };
    }
}
