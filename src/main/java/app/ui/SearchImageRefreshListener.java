/*
 * A pull-to-refresh on the search-image list asks its fragment to load again.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//搜索图片壁纸列表SwipeRefreshLayout下拉刷新事件监听器
public final class SearchImageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SearchImageFragment fragment;

    public SearchImageRefreshListener(SearchImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // true loads from the start, while the scroll listener passes false to get the next page.
        fragment.loadData(true);
    }
}
