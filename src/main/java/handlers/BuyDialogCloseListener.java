/*
 * Closes the buy dialog by cancelling it.
 */
package handlers;

import android.view.View;

import com.zenlerel.activity.VideoWallpaperInfoActivity;

/** The close icon of the buy dialog. */
public final class BuyDialogCloseListener implements View.OnClickListener {
    public final VideoWallpaperInfoActivity activity;

    public BuyDialogCloseListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cancel() rather than dismiss() also runs the dialog's cancel listener, if it has one.
        activity.buyDialog.cancel();
    }
}
