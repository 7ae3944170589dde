/*
 * Queues the id of each recommended wallpaper that becomes visible. Hidden items add nothing.
 */
package handlers;

import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.PendingUploader;

import model.VideoItem;

/** A recommended wallpaper that comes into view is queued for the exposure upload. */
public final class RecommendExposureListener implements ExposureReporter.ExposureCallback {
    public final VideoWallpaperInfoActivity activity;

    public RecommendExposureListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int position, boolean visible) {
        if (visible) {
            // The item at this position in activity.recommendations is cast to VideoItem, and its
            // id is added to the shared PendingUploader.pendingKeys collection.
            PendingUploader.pendingKeys.add(((VideoItem) activity.recommendations.get(position)).id);
        }
    }
}
