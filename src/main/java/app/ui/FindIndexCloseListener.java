/*
 * Click handler that hides the wallpaper fragment's expandable category panel by playing the close
 * animation on it and then setting it to GONE.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlerel.R;

public final class FindIndexCloseListener implements android.view.View.OnClickListener {
        public final HomeImageWallpaperFragment fragment;

        public FindIndexCloseListener(HomeImageWallpaperFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.find_index_close);
            this.fragment.expandLayout.startAnimation(hyperspaceJumpAnimation);
            // FindIndexTabClickListener uses the same animate-then-hide pair after a category
            // label is chosen, so the panel closes the same way on both paths.
            this.fragment.expandLayout.setVisibility(View.GONE);
        }
    }
