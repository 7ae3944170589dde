package handlers;

import android.content.DialogInterface;

import com.zenlerel.activity.VideoWallpaperInfoActivity;

/** The buy dialog is gone: the next one opens with WeChat selected, as its layout shows. */
public final class BuyDialogCancelListener implements DialogInterface.OnCancelListener {
    public final VideoWallpaperInfoActivity activity;

    public BuyDialogCancelListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.payMethod = 0;
    }
}
