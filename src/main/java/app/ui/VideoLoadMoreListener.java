/*
 * Calls loadVideos(false) on a SearchVideoFragment when a scroll settles at the bottom of its
 * video list, the list is not empty and no load is running.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoLoadMoreListener extends RecyclerView.OnScrollListener
{
    private final SearchVideoFragment fragment;

    public VideoLoadMoreListener(SearchVideoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE.
        if (newState == 0)
        {
            if (!fragment.videoList.canScrollVertically(1) && fragment.items.size() > 0 && !fragment.loading)
            {
                fragment.loadVideos(false);
            }
        }
    }
}
