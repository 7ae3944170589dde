/*
 * Sets up the home image wallpaper screen: a tab strip, a pager, an app bar and an expandable
 * index panel that starts hidden. onCreateView finds the views, and onViewCreated attaches the
 * listeners and marks the fragment ready. A FindIndexLoader runnable is then started on a new
 * thread once both ready and visibleToUser are set. setUserVisibleHint and onViewCreated each
 * check the other's flag, so the loader starts from whichever runs second, at most once after each
 * onViewCreated.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.ui.MyViewPager;
import com.zenlerel.ui.bqViewGroup;
import com.google.android.material.appbar.AppBarLayout;

public class HomeImageWallpaperFragment extends Fragment {
  public View rootView;

  public XTabLayout tabLayout;
  public MyViewPager viewPager;
  public AppCompatImageView expandButton;
  public AppCompatImageView collapseButton;
  public LinearLayout expandLayout;
  public bqViewGroup expandList;
  public AppBarLayout appBar;

  public boolean visibleToUser;
  public boolean ready;

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    rootView = inflater.inflate(R.layout.fragment_home_image_wallpaper, container, false);
    
    tabLayout = rootView.findViewById(R.id.首页图片壁纸索引);
    viewPager = rootView.findViewById(R.id.首页图片壁纸索引容器);
    appBar = rootView.findViewById(R.id.首页图片壁纸视图顶部栏);
    expandButton = rootView.findViewById(R.id.首页图片壁纸索引展开);
    collapseButton = rootView.findViewById(R.id.首页图片壁纸索引关闭); 
    expandLayout = rootView.findViewById(R.id.首页图片壁纸索引展开视图);
    expandList = rootView.findViewById(R.id.首页图片壁纸索引展开视图列表);

    viewPager.setOffscreenPageLimit(1);
    // The index panel starts hidden. The expand and collapse buttons that act on it get their
    // listeners in onViewCreated.
    expandLayout.setVisibility(View.GONE);

    return rootView;
  }

  /**
   * Remembers visibility. If the view is already prepared, this callback starts the loader itself.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      visibleToUser = true;
      if (ready) {
        new Thread(new FindIndexLoader(this)).start();
        // Both flags are cleared after the start. Because ready is set only in onViewCreated, later
        // visibility changes never start a second loader.
        ready = false;
        visibleToUser = false;
      }
    } else {
      visibleToUser = false;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    viewPager.setScrollable(true);
    appBar.addOnOffsetChangedListener(new PlayListAppBarListener(this));
    expandButton.setOnClickListener(new FindIndexClickListener(this));
    collapseButton.setOnClickListener(new FindIndexCloseListener(this));
    // Setting any click listener makes the panel clickable, so taps on it are consumed by the
    // panel rather than passed to the views beneath.
    expandLayout.setOnClickListener(new NoOpClickListener());
    // ready means the listeners are attached. From here on, the visibility callback may start the
    // loader.
    ready = true;
    if (visibleToUser) {
      new Thread(new FindIndexLoader(this)).start();
      ready = false;
      visibleToUser = false;
    }
  }
};
