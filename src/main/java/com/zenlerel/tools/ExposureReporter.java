/*
 * Reports which RecyclerView items are on screen. attach stores a callback and adds a scroll
 * listener; each scroll and each scroll-state change calls reportVisibleItems. That method asks
 * the layout manager for the first and last visible positions and passes each view in between to
 * reportItemVisibility, which sends true or false to the callback. Reports repeat for every
 * position on every pass, not only on changes, so callers must drop duplicates. Setting enabled to
 * false turns every report into false.
 */
package com.zenlerel.tools;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class ExposureReporter {
    public RecyclerView recyclerView;
    public ExposureCallback listener;
    public boolean enabled = true;
    /**
     * position is an adapter position; visible is true only when the item passes the size check
     * and enabled is set.
     */
    public interface ExposureCallback {
        void onVisibilityChanged(int position, boolean visible);
    }
    /**
     * The callback is stored even when rv is null. Each call adds another scroll listener, so
     * attaching twice to the same view doubles the reports.
     */
    public final void attach(RecyclerView rv, ExposureCallback cb) {
        this.listener = cb;
        this.recyclerView = rv;
        if (rv == null) return;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                reportVisibleItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // These three are all the scroll states RecyclerView defines, so every state
                // change triggers a report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    reportVisibleItems();
                }
            }
        });
    }
    @SuppressLint("WrongConstant")
    public final void reportVisibleItems() {
        if (recyclerView == null) return;
        // Nothing is reported, not even false, while the RecyclerView itself is hidden or off
        // screen.
        if (recyclerView.getVisibility() == View.VISIBLE && recyclerView.isShown() && recyclerView.getGlobalVisibleRect(new Rect())) {
            try {
                // With another kind of layout manager, only position 0 is checked, with
                // orientation -1, so it can only be reported as not visible.
                int firstVisible = 0, lastVisible = 0, orientation = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Both methods return -1 when no item is visible.
                    firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    orientation = linearLayoutManager.getOrientation();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                    lastVisible = gridLayoutManager.findLastVisibleItemPosition();
                    orientation = gridLayoutManager.getOrientation();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] visibleRange = ExposureReporter.this.getStaggeredVisibleRange(staggeredLayoutManager);
                    if (visibleRange.length < 2) {
                        return;
                    }
                    firstVisible = visibleRange[0];
                    lastVisible = visibleRange[1];
                    orientation = staggeredLayoutManager.getOrientation();
                }
                // Both ends are inclusive, and views the layout manager cannot find are skipped
                // inside reportItemVisibility.
                for (int i = firstVisible; i <= lastVisible; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    ExposureReporter.this.reportItemVisibility(view, i, orientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Smallest first and largest last visible position over all spans.
    public static int[] getStaggeredVisibleRange(StaggeredGridLayoutManager layoutManager) {
        int spanCount = layoutManager.getSpanCount();
        int[] firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(new int[spanCount]);
        int[] lastVisiblePositions = new int[spanCount];


        if (lastVisiblePositions.length < layoutManager.getSpanCount()) {
            throw new IllegalArgumentException("Provided int[]'s size " +
                    "must be more than or equal to span count. Expected:" +
                    layoutManager.getSpanCount() + ", array size:" + lastVisiblePositions.length);
        }

        layoutManager.findLastVisibleItemPositions(lastVisiblePositions);

        int minFirstPosition = firstVisiblePositions[0];
        for (int i = 1; i < firstVisiblePositions.length; i++) {
            if (minFirstPosition > firstVisiblePositions[i]) {
                minFirstPosition = firstVisiblePositions[i];
            }
        }

        int maxLastPosition = lastVisiblePositions[0];
        for (int i = 1; i < lastVisiblePositions.length; i++) {
            if (maxLastPosition < lastVisiblePositions[i]) {
                maxLastPosition = lastVisiblePositions[i];
            }
        }
        return new int[]{minFirstPosition, maxLastPosition};
    }
    // An item counts as visible when more than 30% of it along the scroll axis is on screen.
    public final void reportItemVisibility(View child, int position, int orientation) {
        if (child == null) {
            return;
        }

        // A child that is hidden or has no on-screen rectangle gets no report at all. Example for
        // a vertical list: a 200 px item passes with 61 px showing, since 61 > 60, but fails with
        // exactly 60. Orientation -1 never passes.
        if (child.getVisibility() == View.VISIBLE && child.isShown() && child.getGlobalVisibleRect(new Rect())) {
            Rect rect = new Rect();
            boolean visibleInWindow = child.getGlobalVisibleRect(rect);
            boolean visibleHeightEnough = orientation == RecyclerView.VERTICAL && rect.height() > child.getMeasuredHeight() * 0.3;
            boolean visibleWidthEnough = orientation == RecyclerView.HORIZONTAL && rect.width() > child.getMeasuredWidth() * 0.3;
            boolean visibleEnough = visibleWidthEnough || visibleHeightEnough;
            if (visibleInWindow && enabled && visibleEnough) {
                listener.onVisibilityChanged(position, true);
            } else {
                listener.onVisibilityChanged(position, false);
            }
        }
    }
}
