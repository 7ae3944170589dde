/*
 * Pull-to-refresh handler for a WallpaperListFragment: each refresh gesture calls its loadData
 * with true.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ListFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    private final WallpaperListFragment fragment;
    
    public ListFragmentRefreshListener(WallpaperListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.loadData(true);
    }
}
