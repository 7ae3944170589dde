/*
 * Turns each click on its view into a direct SearchTagFragment.loadTags call, reloading the whole
 * tag list.
 */
package app.ui;

import android.view.View;

//标签列表错误后重试事件监听器
public final class SearchTagRetryListener implements View.OnClickListener {
    private final SearchTagFragment fragment;

    public SearchTagRetryListener(SearchTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTags();
    }
}
