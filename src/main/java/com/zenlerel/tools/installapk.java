/*
 * Downloads an APK to cache/apk/apk.apk with OkDownload, shows its progress in a notification, and
 * on completion cancels that notification and opens the file with the system package installer
 * through ACTION_VIEW. downloadApk stores activity and apkFile in fields that the listener and
 * openFile read later, so one instance tracks only one download at a time. copyAssetsFile is a
 * separate helper that copies a bundled asset into a directory.
 */
package com.zenlerel.tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.ui2.ToastUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import com.zenlerel.R;
import com.zenlerel.myapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 下载APP并安装
 */
public class installapk {

    /**
     * path is joined to outfile directly, so it needs a trailing separator; mkdir makes only the
     * last directory level; the result is true after a full copy and false on any exception.
     */
    public boolean copyAssetsFile(Context context, String file, String path, String outfile) {
        try {
            InputStream input = context.getAssets().open(file);

            File directory = new File(path);
            if(!directory.exists()) {
                directory.mkdir();
            }

            File out = new File(path + outfile);
            if(!out.exists()) {
                out.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(out);
            int read = -1;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            while((read = input.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
            input.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    private Activity activity;

    private File apkFile;

    public void downloadApk(final Activity activity, String url) {
        this.activity = activity;

        // A fixed file name, so each download replaces the last; the old file is deleted and
        // setPassIfAlreadyCompleted(false) makes the library download again.
        apkFile = new File(activity.getCacheDir() + "/apk/" + "apk.apk");

        if(apkFile.exists()) {
            apkFile.delete();
        }

        ToastUtils.showToastOnUiThread(activity, "已添加至下载队列，可在通知栏中查看进度");

        // 创建下载配置
        final DownloadTask.Builder builder = new DownloadTask.Builder(url, activity.getCacheDir() + "/apk", apkFile.getName());
        // 配置下载任务
        builder.setMinIntervalMillisCallbackProcess(300);
        builder.setConnectionCount(2);
        builder.setPassIfAlreadyCompleted(false);
        final DownloadTask task = builder.build();
        // 向任务添加监听器
        task.enqueue(new DownloadListener4WithSpeed() {
            public long totalBytes = 0;

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo headers, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // The total length from the breakpoint info, which progress() reads for its text
                // and bar.
                totalBytes = headers.getTotalLength();
            }

            @Override
            public void taskStart(DownloadTask task) {
                showNotification(task.getId(), "等待下载中");
            }

            @Override
            public void progress(DownloadTask task, long offset, SpeedCalculator progress) {
                DecimalFormat df = new DecimalFormat("######0.00");
                final int taskId = task.getId();

                // 通知栏显示
                String text =
                        df.format(offset / 1024f / 1024f) + "/" +
                                df.format(totalBytes / 1024f / 1024f) + "MB " + progress.speed();
                // Divided by 1000 so the counts fit in int for setProgress, e.g. 52428800 bytes
                // gives 52428; the text uses 1024-based MB, e.g. "50.00MB".
                int progressNow = (int) (offset / 1000);
                int progressMax = (int) (totalBytes / 1000);
                Notification.Builder notificationBuilder = new Notification.Builder(myapp.getContext());
                notificationBuilder.setSmallIcon(R.drawable.logo);
                notificationBuilder.setContentTitle("安装包下载中……");
                notificationBuilder.setContentText(text);
                notificationBuilder.setProgress(progressMax, progressNow, false); // 显示进度
                notificationBuilder.setOngoing(true); // 禁止清除
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a notification needs a channel; creating a channel that already
                // exists does not create a second one.
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("Download...");
                    NotificationChannel notificationChannel = new NotificationChannel("Download...", "download", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableVibration(false); //禁止震动
                    notificationChannel.setSound(null, null); // 禁止声音
                    manager.createNotificationChannel(notificationChannel);
                }
                manager.notify(taskId, notificationBuilder.build()); // 正式启动通知
            }

            @Override
            public void connectStart(DownloadTask task, int statusCode, Map<String, List<String>> responseHeaders) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause status, Exception e, SpeedCalculator taskSpeed) {
                if (status == EndCause.COMPLETED) {
                    int taskId = task.getId();
                    // 下载结束且成功
                    NotificationManager manager =
                            (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels by the task id, the same id used in every notify call for this
                    // download.
                    manager.cancel(taskId);

                    openFile(apkFile, activity);
                } else if (status == EndCause.ERROR) {
                    // On error an ongoing notification with the message stays; other end causes
                    // leave the last notification as it was.
                    showNotification(task.getId(), "下载错误");
                }
            }

            public void showNotification(int taskId, String msg) {
                Notification.Builder notificationBuilder = new Notification.Builder(myapp.getContext());
                notificationBuilder.setSmallIcon(R.drawable.logo);
                notificationBuilder.setContentTitle("APK");
                notificationBuilder.setContentText(msg);
                notificationBuilder.setOngoing(true); // 禁止清除
                NotificationManager manager =
                        (NotificationManager)
                                activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationBuilder.setChannelId("Download...");
                    NotificationChannel notificationChannel = new NotificationChannel("Download...", "download",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableVibration(false); //禁止震动
                    notificationChannel.setSound(null, null); // 禁止声音
                    manager.createNotificationChannel(notificationChannel);
                }
                manager.notify(taskId, notificationBuilder.build()); // 正式启动通知
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int statusCode, Map<String, List<String>> responseHeaders) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }
        });
    }

    public void openFile(File file, Context mContext) {
        Intent intent = new Intent();
        // 指定Action行为
        intent.setAction(Intent.ACTION_VIEW);
        // 设置Flag标识
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = null;
        if(Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, "com.xmspbz.xmfileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Log.d("xmxm", uri.toString() + " " + file.getPath());

        } else {
            uri = Uri.fromFile(file);
        }
        // 设置数据和类型
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets this start even when mContext is not an Activity.
        mContext.startActivity(intent);
    }

}
