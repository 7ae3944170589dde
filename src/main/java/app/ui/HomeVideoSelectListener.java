/*
 * Exposure callback for the home video list: each item reported as becoming visible has its id
 * queued in PendingUploader.pendingKeys, which HomeVideoLoadTask uploads with its next request.
 */
package app.ui;

import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.PendingUploader;

public final class HomeVideoSelectListener implements ExposureReporter.ExposureCallback
{
    private final HomeVideoWallpaperFragment fragment;

    public HomeVideoSelectListener(HomeVideoWallpaperFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int index, boolean positive)
    {
        if (positive)
        {
            PendingUploader.pendingKeys.add(fragment.items.get(index).id);
        }
    }
}
