/*
 * Handles a click by playing the find_index_open animation on the host fragment's expandLayout and
 * then making that layout VISIBLE, so it appears already animating.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlerel.R;

public final class FindIndexClickListener
    implements View.OnClickListener
{
    public final HomeImageWallpaperFragment host;

    public FindIndexClickListener(HomeImageWallpaperFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.find_index_open);
        host.expandLayout.startAnimation(animation);
        host.expandLayout.setVisibility(View.VISIBLE);
    }
}
