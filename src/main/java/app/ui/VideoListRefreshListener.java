/*
 * Pull-to-refresh handler for a SearchVideoFragment: each refresh gesture calls its loadVideos
 * with true.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    private final SearchVideoFragment fragment;

    public VideoListRefreshListener(SearchVideoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.loadVideos(true);
    }
}
