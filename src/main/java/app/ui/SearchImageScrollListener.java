/*
 * Starts loading the next page of search images when scrolling stops at the bottom of the list.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

//搜索图片壁纸列表滑动监听器
public final class SearchImageScrollListener extends RecyclerView.OnScrollListener {
    private final SearchImageFragment fragment;

    public SearchImageScrollListener(SearchImageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * State 0 is idle, and canScrollVertically(1) false means the bottom is reached. An empty list
     * or a load already running skips the call.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 停止滑动且已到底部时加载下一页
        if (newState == 0 && !fragment.recyclerView.canScrollVertically(1) && fragment.items.size() > 0 && !fragment.loading) {
            fragment.loadData(false);
        }
    }
}
