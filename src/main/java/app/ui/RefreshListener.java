package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Swipe-to-refresh listener that refreshes the owner fragment. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FindIndexItemFragment owner;

    /**
     * Same loadData(true) call as RefreshClickListener, so swipe and tap behave alike.
     */
    public RefreshListener(FindIndexItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.loadData(true);
    }
}
