/*
 * Hosts two favorites tabs, video wallpapers first and image wallpapers second, in a MyViewPager.
 * loadTabs builds them and is called from both onViewCreated and setUserVisibleHint. It only
 * proceeds when viewCreated and visibleToUser are both set, so whichever of those two callbacks
 * arrives second does the work.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.WallpaperPagerAdapter;
import com.zenlerel.R;
import com.zenlerel.ui.MyViewPager;

public class FavoritesFragment extends Fragment {
  public View rootView;
  public MyViewPager pager;

  public GeneralWallpaperFragment imageFragment;
  public WallpaperListFragment videoFragment;

  /**
   * Page index selected once the pager adapter is attached. It starts at 0, the video tab, which
   * is added first.
   */
  public int currentItem = 0;

  public boolean viewCreated;
  public boolean visibleToUser;

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
      ) {
    rootView = inflater.inflate(R.layout.fragment_user_favorites, container, false);
    pager = rootView.findViewById(R.id.用户收藏界面容器);
    pager.setScrollable(false);
    return rootView;
  }

  /**
   * Records visibility and then tries to build the tabs. Hiding the page only clears the flag and
   * never removes tabs already built.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      visibleToUser = true;
      loadTabs();
    } else {
      visibleToUser = false;
    }
  }

  /**
   * Marks the view as created, then tries loadTabs. That call succeeds here only if the page was
   * already reported visible.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    viewCreated = true;
    loadTabs();
  }

  /**
   * Runs only once the view exists and the page is visible. viewCreated is set only in onViewCreated, so
   * after this run, visibility changes alone never rebuild the tabs.
   */
  public void loadTabs() {
    if (viewCreated && visibleToUser) {
      // Child fragments already held by the child fragment manager under these tags are reused. A
      // new one is made only when the lookup returns null.
      String videoPageTag = "android:switcher:2131231674:0";//获取主容器实例索引
      String imagePageTag = "android:switcher:2131231674:1";//获取主容器实例索引
      videoFragment = (WallpaperListFragment) getChildFragmentManager().findFragmentByTag(videoPageTag);//通过索引去取容器内视图实例
      if (videoFragment == null) {
        videoFragment = new WallpaperListFragment();
        Bundle args = new Bundle();
        // Both new tabs get the same two argument keys and differ only in the "类型" value.
        args.putString("类型", "收藏:获取视频壁纸收藏列表");
        args.putString("禁止曝光上传", "");
        videoFragment.setArguments(args);
      }
      imageFragment = (GeneralWallpaperFragment) getChildFragmentManager().findFragmentByTag(imagePageTag);
      if (imageFragment == null) {
        imageFragment = new GeneralWallpaperFragment();
        Bundle args = new Bundle();
        args.putString("类型", "收藏:获取图片壁纸收藏列表");
        args.putString("禁止曝光上传", "");
        imageFragment.setArguments(args);
      }
      // A fresh adapter is built on each run. The video tab is added before the image tab, the
      // same order as the ":0" and ":1" tag suffixes used in the lookups above.
      WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(
          getChildFragmentManager()
          );
      adapter.addFragment(videoFragment, "动态壁纸");
      adapter.addFragment(imageFragment, "静态壁纸");
      pager.setAdapter(adapter);//为主容器加载适配器
      pager.setCurrentItem(currentItem);
      viewCreated = false;
      visibleToUser = false;
    }
  }

}
