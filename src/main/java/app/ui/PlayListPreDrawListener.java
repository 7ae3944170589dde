/*
 * Does the playlist's first-draw work once, just before a frame is drawn. It shows the empty
 * placeholder when there are no items; otherwise it hides the placeholder and scrolls to the
 * current track unless lastScrollPosition already equals it. PlayListFragment.onViewCreated clears
 * preDrawDone, so each new view gets one pass.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PlayListPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{
    public final PlayListFragment host;

    public PlayListPreDrawListener(PlayListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        PlayListFragment fragment = host;
        if (!fragment.preDrawDone) {
            fragment.preDrawDone = true;
            if (fragment.playItems.size() == 0) {
                fragment.暂无壁纸.setVisibility(View.VISIBLE);
            } else {
                fragment.暂无壁纸.setVisibility(View.GONE);
                // 滚动到当前播放项
                if (fragment.playManager.currentIndex >= 0) {
                    if (fragment.lastScrollPosition != fragment.playManager.currentIndex) {
                        fragment.lastScrollPosition = fragment.playManager.currentIndex;
                        fragment.播放列表.scrollToPosition(fragment.playManager.currentIndex);
                    }
                }
            }
        }
        // Returning true lets every frame draw, including the first.
        return true;
    }
}
