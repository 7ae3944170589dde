/*
 * Locks swiping on the ranking fragment's pager once its app bar is almost fully collapsed, and
 * unlocks it otherwise.
 */
package app.ui;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        public final RankingFragment fragment;

        public AppBarOffsetListener(RankingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int maxScroll = appBarLayout.getTotalScrollRange();
            // verticalOffset is zero or negative, so its negation is the collapsed distance; with
            // a 440 px range, swiping locks once more than 400 px (440 / 1.1) is collapsed.
            if (-verticalOffset > maxScroll / 1.1) {
                this.fragment.viewPager.setScrollable(false);
            } else {
                this.fragment.viewPager.setScrollable(true);
            }
        }

    }
