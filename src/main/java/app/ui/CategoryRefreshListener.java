/*
 * Forwards each pull-to-refresh gesture to the held HomeVideoWallpaperFragment as a loadData(true)
 * call.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//首页视频壁纸列表SwipeRefreshLayout下拉刷新事件监听器
public final class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fragment whose list this listener reloads; fixed at construction.
     */
    private final HomeVideoWallpaperFragment fragment;

    public CategoryRefreshListener(HomeVideoWallpaperFragment imageWallpaperFragment) {
        this.fragment = imageWallpaperFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }
}
