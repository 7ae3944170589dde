/*
 * Click handler for one category label: it moves the pager to that label's page and then closes
 * the expand panel with the same animation FindIndexCloseListener uses.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlerel.R;

public final class FindIndexTabClickListener implements android.view.View.OnClickListener {
        public final FindIndexResponseHandler handler;
        /**
         * The page position in the adapter, taken from FindIndexResponseHandler's running counter,
         * so it matches the label's place in the weight-sorted order.
         */
        public final int index;

        public FindIndexTabClickListener(FindIndexResponseHandler handler, int index) {
            this.handler = handler;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            this.handler.loader.fragment.viewPager.setCurrentItem(this.index);
            Animation anim = AnimationUtils.loadAnimation(this.handler.loader.fragment.getActivity(), R.anim.find_index_close);
            this.handler.loader.fragment.expandLayout.startAnimation(anim);
            this.handler.loader.fragment.expandLayout.setVisibility(View.GONE);
        }
    }
