/*
 * Requests the next page of a TagFollowFragment when scrolling stops at the bottom, where
 * canScrollVertically(1) turns false.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollEndListener extends RecyclerView.OnScrollListener {
    public final TagFollowFragment fragment;
    public ScrollEndListener(TagFollowFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if(!fragment.recyclerView.canScrollVertically(1)){
                // Skipped while the list is empty or a load is running, so load-more never
                // overlaps a load.
                if(fragment.items.size()>0&&!fragment.loading){
                    fragment.loadTagFollows(false);
                }
            }
        }
    }
}
