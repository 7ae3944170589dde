/*
 * Click handler that hides the fragment's expandPanel, starting the find_index_close animation on
 * it first; a panel entry picked in HomeVideoLoadTask runs the same close steps.
 */
package app.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlerel.R;

/** Closes the panel of home video indexes. */
public final class HomeVideoCollapseListener implements View.OnClickListener {
    public final HomeVideoFragment fragment;

    public HomeVideoCollapseListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.expandPanel.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.find_index_close));
        fragment.expandPanel.setVisibility(View.GONE);
    }
}
