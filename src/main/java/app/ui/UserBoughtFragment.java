/*
 * Purchased-items screen with two fixed pages, a WallpaperListFragment and a
 * GeneralWallpaperFragment, in a pager whose swiping is off. loadTabs builds the pager only when
 * both the view has been created and the fragment is visible, whichever happens last, and then
 * clears both flags. It reuses page fragments that the child fragment manager still holds under
 * the pager's tags, and it creates new ones only when none are found.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlerel.R;
import adapter.WallpaperPagerAdapter;
import com.zenlerel.ui.MyViewPager;

public class UserBoughtFragment extends Fragment {
    public View v;
    public MyViewPager viewPager;
    public WallpaperListFragment boughtVideoFragment;
    public GeneralWallpaperFragment boughtImageFragment;
    public boolean viewCreated;
    public boolean userVisible;

    /**
     * Page selected after the pager is built; nothing in this class changes it from 0.
     */
    public int currentTab = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        loadTabs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            loadTabs();
        } else {
            userVisible = false;
        }
    }

    public void loadTabs() {
        // onViewCreated and setUserVisibleHint both call this method, so whichever arrives second
        // passes the check and builds the pager.
        if (!viewCreated || !userVisible) {
            return;
        }

        // After this, visibility changes do nothing until onViewCreated sets viewCreated again.
        viewCreated = false;
        userVisible = false;

        ViewPager viewPager = this.viewPager;

        // 标签与ViewPager容器的ID对应
        boughtVideoFragment = (WallpaperListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231671:0");

        // A page restored by the child fragment manager is reused; a new one, with its arguments,
        // is made only when the lookup returns null.
        if (boughtVideoFragment == null){
            boughtVideoFragment = new WallpaperListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("","");
            bundle.putString("禁止曝光上传","");
            boughtVideoFragment.setArguments(bundle);
        }

        boughtImageFragment = (GeneralWallpaperFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231671:1");

        if (boughtImageFragment == null){
            boughtImageFragment = new GeneralWallpaperFragment();
            Bundle bundle = new Bundle();
            bundle.putString("","");
            bundle.putString("禁止曝光上传","");
            boughtImageFragment.setArguments(bundle);
        }

        WallpaperPagerAdapter viewPagerAdapter = new WallpaperPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(boughtVideoFragment, "");
        viewPagerAdapter.addFragment(boughtImageFragment, "" );

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_user_bought, container, false);
        viewPager = (MyViewPager) v.findViewById(R.id.用户已购界面容器);
        // With swiping off, the page changes only through setCurrentItem.
        viewPager.setScrollable(false);
        return v;
    }

}
