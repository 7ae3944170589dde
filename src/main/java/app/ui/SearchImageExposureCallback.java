/*
 * When a search-image list item becomes visible, its wallpaper id is added to
 * PendingUploader.pendingKeys. Nothing is removed when the item leaves view.
 */
package app.ui;

import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.PendingUploader;

//搜索图片壁纸列表Item曝光事件监听器
public final class SearchImageExposureCallback implements ExposureReporter.ExposureCallback {
    private final SearchImageFragment fragment;

    public SearchImageExposureCallback(SearchImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int position, boolean visible) {
        // Only the visible edge records anything. position indexes fragment.items directly, so it
        // has to fall inside that list.
        if (visible) {
            //添加壁纸Id到曝光列表
            PendingUploader.pendingKeys.add(fragment.items.get(position).id);
        }
    }
}
