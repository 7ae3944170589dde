/*
 * Handles a tap in the resolution dialog using the same checks as ResolutionAdapter's binding. A
 * permitted, downloaded resolution becomes the activity's current video: labels are refreshed, the
 * running player is torn down, the new source is loaded, the choice is saved and the dialog is
 * closed. A permitted but undownloaded one either sends the user to login or shows its hint as a
 * toast. A rejected one shows a fixed toast message.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import app.ui2.ToastUtils;

import handlers.ResolutionDialogHolder;

public final class ResolutionItemClickListener implements View.OnClickListener{
    public final ResolutionAdapter.ResolutionHolder holder;

    public ResolutionItemClickListener(ResolutionAdapter.ResolutionHolder holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if(myapp.h264_level >= this.holder.item.requiredLevel){
            if(this.holder.item.downloaded){
                // 已下载的分辨率
                ResolutionDialogHolder dialogHolder = (ResolutionDialogHolder) this.holder.adapter.host;
                VideoWallpaperInfoActivity activity = dialogHolder.activity;
                // 切换即将要用的播放资源
                activity.info.video = this.holder.item;
                // 更新显示的资源大小
                String size = String.format("%.2f", this.holder.item.sizeKb * 1.0 / 1024) + "MB";
                activity.wallpaperSize.setText(size);
                // 更新显示的分辨率标签
                activity.resolutionText.setText(FileUtils.formatResolution(this.holder.item.code));
                // 停止当前视频播放
                if(activity.player != null){
                    if(!activity.isFinishing()){
                        activity.playMask.setVisibility(View.VISIBLE);
                    }
                    // stop, reset and release run in that order, and the field is nulled before
                    // loadVideo, so the old player is freed before the new source starts. The mask
                    // is shown only while the activity is not finishing.
                    activity.player.stop();
                    activity.player.reset();
                    activity.player.release();
                    activity.player = null;
                }
                // 载入新的视频播放资源
                activity.loadVideo(activity.info.video.hint);
                // 保存用户的偏好分辨率
                SharedPreferences sharedPreferences = activity.getSharedPreferences("用户偏好分辨率", Context.MODE_PRIVATE);
                // The same name serves as both the preferences file and the key; apply writes in
                // the background without blocking the click.
                sharedPreferences.edit().putInt("用户偏好分辨率", this.holder.item.code).apply();
                dialogHolder.dialog.cancel();
                // resolutionSwitching is cleared only on paths that cancel the dialog; the toast
                // branches leave both the flag and the dialog as they were.
                activity.resolutionSwitching = false;
            } else {
                // 未下载的分辨率
                if(this.holder.item.hint.equals("登录可用")){
                    // 需要登录才可用的分辨率 跳到登录页面
                    Intent intent = new Intent();
                    intent.setClass(this.holder.adapter.activity, LoginOrSignActivity.class);
                    this.holder.adapter.activity.startActivity(intent);
                    ResolutionDialogHolder dialogHolder = (ResolutionDialogHolder) this.holder.adapter.host;
                    dialogHolder.dialog.cancel();
                    dialogHolder.activity.resolutionSwitching = false;
                } else {
                    // 显示提示信息
                    ToastUtils.showToast(this.holder.item.hint);
                }
            }
        } else {
            // 不可用的分辨率
            ToastUtils.showToast("该分辨率在当前设备上不可用");
        }
    }
}
