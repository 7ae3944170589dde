/*
 * Handles a click on the resolution dialog's close icon. It cancels the dialog and resets the
 * activity's resolutionSwitching flag.
 */
package handlers;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

/** The close icon: cancels the resolution dialog and clears the flag with it. */
public final class ResolutionDialogCloseListener implements View.OnClickListener {
    public final VideoWallpaperInfoActivity activity;
    public final BottomSheetDialog dialog;

    public ResolutionDialogCloseListener(VideoWallpaperInfoActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The flag is cleared here directly, so it does not depend on any cancel listener being
        // attached to the dialog.
        activity.resolutionSwitching = false;
    }
}
