/*
 * Forwards each pull-to-refresh gesture to the held GeneralWallpaperFragment as loadData(true),
 * the same call the retry listener makes.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//通用列表SwipeRefreshLayout下拉刷新事件监听器
public final class WallpaperListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final GeneralWallpaperFragment fragment;

    public WallpaperListRefreshListener(GeneralWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }
}
