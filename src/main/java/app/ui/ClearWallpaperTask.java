/*
 * Clears the device wallpaper on a background thread started from the drawer's close-wallpaper
 * row, then reports back on the UI thread. On either outcome it dismisses the loading dialog the
 * drawer showed, when the host is an IndexActivity, and shows a toast. The activity is finished
 * afterwards whether or not clearing worked.
 */
package app.ui;

import android.app.WallpaperManager;

import com.zenlerel.activity.IndexActivity;

import app.ui2.ToastUtils;

import java.io.IOException;

// 清除壁纸任务
public final class ClearWallpaperTask implements Runnable
{
    public final IndexDrawerFragment fragment;
    
    public ClearWallpaperTask(IndexDrawerFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
        // 执行清除壁纸操作
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(fragment.getActivity());
        
        // success keeps the UI posting outside the catch, so exactly one of the two UI callbacks
        // is posted.
        boolean success = false;
        try {
            wallpaperManager.clear();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            // 清除失败，在主线程隐藏加载对话框
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (fragment.getActivity() instanceof IndexActivity)
                        {
                            ((IndexActivity) fragment.getActivity()).loadingDialog.dismiss();
                        }
                        ToastUtils.showToast("");
                    }
                });
            }
        }
        
        if (success)
        {
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 清除成功，隐藏加载对话框
                        if (fragment.getActivity() instanceof IndexActivity)
                        {
                            ((IndexActivity) fragment.getActivity()).loadingDialog.dismiss();
                        }
                        ToastUtils.showToast("");
                    }
                });
            }
        }
        
        // 关闭当前Activity
        if (fragment.getActivity() != null)
        {
            fragment.getActivity().finish();
        }
    }
}
