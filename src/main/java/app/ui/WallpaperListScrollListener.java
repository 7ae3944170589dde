/*
 * Asks GeneralWallpaperFragment for the next page once its list stops scrolling at the bottom,
 * reading the fragment's recyclerView, items and loading fields.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

//通用列表滑动监听器
public final class WallpaperListScrollListener extends RecyclerView.OnScrollListener {
    private final GeneralWallpaperFragment fragment;

    public WallpaperListScrollListener(GeneralWallpaperFragment imageWallpaperFragment) {
        this.fragment = imageWallpaperFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 停止滑动且已到底部时加载下一页
        if (newState == 0) {
            // State 0 is SCROLL_STATE_IDLE; an empty list or a load already in progress skips the
            // request.
            if (!fragment.recyclerView.canScrollVertically(1)) {
                if (fragment.items.size() > 0) {
                    if (!fragment.loading) {
                        fragment.loadData(false);
                    }
                }
            }
        }
    }
}
