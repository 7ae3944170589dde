/*
 * Calls setScrollable on the host's viewPager, turning it off once the app bar is nearly collapsed
 * and back on otherwise.
 */
package app.ui;

import com.google.android.material.appbar.AppBarLayout;

public final class PlayListAppBarListener
    implements AppBarLayout.OnOffsetChangedListener
{
    public final HomeImageWallpaperFragment host;

    public PlayListAppBarListener(HomeImageWallpaperFragment host) {
        this.host = host;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when expanded and grows negative as the bar collapses. With a scroll
        // range of 220 the threshold is 220 / 1.1 = 200, so an offset of -210 turns scrolling off
        // and -150 turns it on.
        if ((-offset) > (appBarLayout.getTotalScrollRange() / 1.1)) {
            host.viewPager.setScrollable(false);
        } else {
            host.viewPager.setScrollable(true);
        }
    }
}
