/*
 * When a search-video list item becomes visible, its id is added to PendingUploader.pendingKeys
 * for later upload. Leaving view removes nothing.
 */
package app.ui;

import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.PendingUploader;

// 曝光回调接口
public final class SearchVideoExposureCallback implements ExposureReporter.ExposureCallback
{
    public final SearchVideoFragment fragment;
    
    public SearchVideoExposureCallback(SearchVideoFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onVisibilityChanged(int position, boolean isSelected)
    {
        // isSelected carries the visibility flag. position indexes fragment.items directly and has
        // to be inside that list.
        if (isSelected)
        {
            PendingUploader.pendingKeys.add(fragment.items.get(position).id);
        }
    }
}
