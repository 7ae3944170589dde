/*
 * Click handler on the ranking load-failure view that retries through loadRankings, which ignores
 * the tap while a load is already running.
 */
package app.ui;

import android.view.View;

public final class RankingReloadClickListener implements android.view.View.OnClickListener {
        public final RankingFragment fragment;

        public RankingReloadClickListener(RankingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            this.fragment.loadRankings();
        }

    }
