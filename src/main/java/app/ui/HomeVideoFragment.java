/*
 * Hosts the home video wallpaper page: a tab strip over a swipeable pager inside a collapsing app
 * bar, plus a panel that starts hidden and has its own expand and collapse buttons. onCreateView
 * runs first in the fragment lifecycle, inflating the layout and binding every public view field.
 * onViewCreated then attaches listeners to those same fields, handing each one this fragment, and
 * starts HomeVideoLoadTask on a new thread. Calling onViewCreated on an unbound fragment would
 * fail at the first field it touches.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.ui.MyViewPager;
import com.zenlerel.ui.bqViewGroup;
import com.google.android.material.appbar.AppBarLayout;

public class HomeVideoFragment extends Fragment {
    public XTabLayout tabLayout;
    public MyViewPager viewPager;
    public AppBarLayout appBar;
    public View rootView;
    public bqViewGroup expandList;
    public AppCompatImageView expandButton, collapseButton;
    public LinearLayout expandPanel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        //使ViewPager可切换
        viewPager.setScrollable(true);
        // 监听折叠变化
        appBar.addOnOffsetChangedListener(new HomeVideoOffsetListener(this));

        // 点击事件：展开
        expandButton.setOnClickListener(new HomeVideoExpandListener(this));

        // 点击事件：关闭
        collapseButton.setOnClickListener(new HomeVideoCollapseListener(this));
        //展开列表面板
        expandPanel.setOnClickListener(new NoOpClickListener());
        // Started only after every listener is attached, on a fresh thread each time the view is
        // created.
        new Thread(new HomeVideoLoadTask(this)).start();
    }

    /**
     * Only defers to the base class; a visibility change starts no load here.
     */
    @Override
    public void setUserVisibleHint(boolean isUpdate) {
        super.setUserVisibleHint(isUpdate);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局文件
        rootView = inflater.inflate(R.layout.fragment_home_video_wallpaper, container, false);
        // 获取主视图中的组件
        tabLayout = rootView.findViewById(R.id.首页视频壁纸索引);
        viewPager = rootView.findViewById(R.id.首页视频壁纸索引容器);
        appBar = rootView.findViewById(R.id.首页视频壁纸视图顶部栏);
        expandButton = rootView.findViewById(R.id.首页视频壁纸索引展开);
        collapseButton = rootView.findViewById(R.id.首页视频壁纸索引关闭);
        expandPanel = rootView.findViewById(R.id.首页视频壁纸索引展开视图);
        expandList = rootView.findViewById(R.id.首页视频壁纸索引展开视图列表);
        viewPager.setOffscreenPageLimit(1);//设置1个相邻的缓存数
        // The expand panel starts hidden every time the layout is inflated.
        expandPanel.setVisibility(View.GONE);
        return rootView;
    }
}
