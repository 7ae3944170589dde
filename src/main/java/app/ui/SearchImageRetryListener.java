/*
 * A tap on retry after a load error reloads the search-image list from the start, the same call
 * that pull-to-refresh makes.
 */
package app.ui;

import android.view.View;

//搜索图片壁纸列表错误后重试事件监听器
public final class SearchImageRetryListener implements View.OnClickListener {
    private final SearchImageFragment fragment;

    public SearchImageRetryListener(SearchImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(true);
    }
}
