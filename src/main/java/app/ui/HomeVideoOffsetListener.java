package app.ui;

import com.google.android.material.appbar.AppBarLayout;

/** Turns paging of the home video pages off once the top bar is nearly collapsed. */
public final class HomeVideoOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomeVideoFragment fragment;

    public HomeVideoOffsetListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (-verticalOffset > appBarLayout.getTotalScrollRange() / 1.1) {
            fragment.viewPager.setScrollable(false);
        } else {
            fragment.viewPager.setScrollable(true);
        }
    }
}
