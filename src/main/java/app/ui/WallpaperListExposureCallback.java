/*
 * When a wallpaper list item becomes visible, its id is added to PendingUploader.pendingKeys to be
 * reported later. Nothing is removed when it goes out of view.
 */
package app.ui;

import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.PendingUploader;

// 曝光回调接口
public final class WallpaperListExposureCallback implements ExposureReporter.ExposureCallback
{
    public final WallpaperListFragment fragment;
    
    public WallpaperListExposureCallback(WallpaperListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onVisibilityChanged(int position, boolean isSelected)
    {
        // isSelected is the visibility flag. position indexes fragment.items directly and has to
        // lie inside it.
        if (isSelected)
        {
            PendingUploader.pendingKeys.add(fragment.items.get(position).id);
        }
    }
}
