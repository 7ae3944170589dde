package handlers;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

import adapter.ResolutionAdapter;

/**
 * The open resolution dialog and its screen, for the rows' click listener.
 */
public final class ResolutionDialogHolder implements ResolutionAdapter.ResolutionPickerHost {
    public final VideoWallpaperInfoActivity activity;
    public final BottomSheetDialog dialog;

    public ResolutionDialogHolder(VideoWallpaperInfoActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
