/*
 * Asks HomeVideoWallpaperFragment for the next page once its list comes to rest at the bottom,
 * reading the fragment's recyclerView, items and loading fields directly.
 */
package app.ui;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

//首页视频壁纸列表滑动监听器
public final class CategoryScrollListener extends RecyclerView.OnScrollListener {
    private final HomeVideoWallpaperFragment fragment;

    public CategoryScrollListener(HomeVideoWallpaperFragment homeVideoWallpaperFragment) {
        this.fragment = homeVideoWallpaperFragment;
    }

    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 停止滑动且已到底部时加载下一页
        if (newState == 0) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; canScrollVertically(1) is false once
            // nothing lies below. Empty lists are skipped, and while loading is set no second
            // request starts.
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
