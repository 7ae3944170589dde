/*
 * Asks the owning FindIndexItemFragment for the next page when a scroll comes to rest at the
 * bottom of its list.
 */
package app.ui;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
  public final FindIndexItemFragment fragment;
  
  public LoadMoreScrollListener(FindIndexItemFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  @SuppressLint("SuspiciousIndentation")
  public void onScrollStateChanged(RecyclerView recyclerView,int state) {
    // State 0 is RecyclerView.SCROLL_STATE_IDLE. A load needs the list to be unable to scroll
    // further down, at least one item already shown and no load in progress, so an empty list or a
    // pending load never triggers loadData(false).
    if(state == 0) {
      if (!fragment.recyclerView.canScrollVertically(1) && fragment.items.size() > 0 && !fragment.loading) {
        fragment.loadData(false);
      }
    }
  }
}
