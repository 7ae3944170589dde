/*
 * Click handler that makes the fragment's expandPanel visible and starts find_index_open on it;
 * HomeVideoCollapseListener and the panel entries made by HomeVideoLoadTask close it again.
 */
package app.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlerel.R;

/** Opens the panel that lists all home video indexes. */
public final class HomeVideoExpandListener implements View.OnClickListener {
    public final HomeVideoFragment fragment;

    public HomeVideoExpandListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.expandPanel.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.find_index_open));
        fragment.expandPanel.setVisibility(View.VISIBLE);
    }
}
