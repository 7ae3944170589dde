/*
 * Answers a swipe-to-refresh gesture by calling loadTagFollows(true) on the host, the same call
 * PlayListRefreshClickListener makes.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PlayListRefreshListener
    implements SwipeRefreshLayout.OnRefreshListener
{
    public final TagFollowFragment host;

    public PlayListRefreshListener(TagFollowFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.loadTagFollows(true);
    }
}
