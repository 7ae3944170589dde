/*
 * Forwards each refresh gesture from a SwipeRefreshLayout to the refresh method of the
 * RefreshableFragment this listener was built with.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshLayoutListener implements SwipeRefreshLayout.OnRefreshListener {
  public final RefreshableFragment fragment;

  public RefreshLayoutListener(RefreshableFragment fragment) {
    this.fragment=fragment;
  }  
  
  @Override
  public void onRefresh() {
    fragment.refresh();
  }

}
