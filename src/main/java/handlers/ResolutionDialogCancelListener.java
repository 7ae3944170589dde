/*
 * Clears the activity's resolutionSwitching flag when the resolution dialog is cancelled, for
 * example by the back key or a tap outside.
 */
package handlers;

import android.content.DialogInterface;

import com.zenlerel.activity.VideoWallpaperInfoActivity;

/** The resolution dialog is gone: sheet swipes work again. */
public final class ResolutionDialogCancelListener implements DialogInterface.OnCancelListener {
    public final VideoWallpaperInfoActivity activity;

    public ResolutionDialogCancelListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling changes only this flag. The dialog needs no further work here.
        activity.resolutionSwitching = false;
    }
}
