/*
 * When the recent-video list stops at its bottom, a new thread runs VideoLoadTask to read the next
 * batch of paths from the fragment's cursor.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/** Loads more recent videos when the list stops at its bottom. */
public final class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoSelectFragment fragment;

    public VideoScrollListener(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // An empty list skips loading. Tasks started by repeated stops take turns on the shared
        // cursor through VideoLoadTask's lock.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && fragment.videos.size() > 0) {
            new Thread(new VideoLoadTask(fragment)).start();
        }
    }
}
