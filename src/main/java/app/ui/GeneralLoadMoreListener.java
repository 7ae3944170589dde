/*
 * Calls loadData(false) on a WallpaperListFragment when a scroll settles at the bottom of its
 * list, the list is not empty and no load is running.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class GeneralLoadMoreListener extends RecyclerView.OnScrollListener
{
    private final WallpaperListFragment fragment;

    public GeneralLoadMoreListener(WallpaperListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE.
        if (newState == 0)
        {

            if (!fragment.recyclerView.canScrollVertically(1) && fragment.items.size() > 0 && !fragment.loading)
            {
                fragment.loadData(false);
            }
        }
    }
}
