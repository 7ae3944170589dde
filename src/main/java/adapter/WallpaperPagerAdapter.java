/*
 * Backs a pager with a list of fragments and matching tab titles. The page count, the titles and
 * the fragments are all read by position from two parallel lists.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class WallpaperPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public WallpaperPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Both lists grow together, so index i of each refers to the same page. Nothing here notifies
     * the pager, so pages should be added before the adapter is attached.
     */
    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
