/*
 * Receives visibility changes from ExposureReporter for GeneralWallpaperFragment's list and
 * records the id of each item that becomes visible in the shared StringRegistry.entries
 * collection.
 */
package app.ui;

import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.StringRegistry;

//通用列表壁纸选择Item曝光事件监听器
public final class WallpaperSelectionListener implements ExposureReporter.ExposureCallback {
    private final GeneralWallpaperFragment fragment;

    public WallpaperSelectionListener(GeneralWallpaperFragment imageWallpaperFragment) {
        this.fragment = imageWallpaperFragment;
    }

    @Override
    public void onVisibilityChanged(int position, boolean isVisible) {
        // The position indexes fragment.items directly, so it has to match the current list;
        // events for items leaving view record nothing.
        if(isVisible) {//壁纸滚动显示则添加
            //添加壁纸Id到曝光列表
            StringRegistry.entries.add(fragment.items.get(position).id);
        }
    }
}
