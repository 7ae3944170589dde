/*
 * Forwards each pull-to-refresh gesture straight to SearchTagFragment.loadTags, bypassing the
 * needsLoad and visibility checks in loadIfReady.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//标签列表SwipeRefreshLayout下拉刷新事件监听器
public final class SearchTagRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SearchTagFragment fragment;

    public SearchTagRefreshListener(SearchTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadTags();
    }
}
