/*
 * Builds the home screen: a tab strip bound to a three-page ViewPager of a ranking list, a video
 * list and an image wallpaper list, plus a search button and a drawer button. onCreateView
 * inflates the layout, looks up the views and wires the two buttons. onViewCreated then fills the
 * pager, so the view fields must already be set when it runs. Each child page is taken from the
 * child fragment manager when present and created otherwise, and the second tab is selected at
 * start.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.SearchInputActivity;
import adapter.WallpaperPagerAdapter;

public class HomeFragment extends Fragment {


    public View rootView;

    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatImageButton searchButton, sidebarButton;

    public RankingFragment rankingFragment;
    public HomeVideoFragment dynamicFragment;
    public HomeImageWallpaperFragment staticFragment;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);

        tabLayout = rootView.findViewById(R.id.首页索引);
        viewPager = rootView.findViewById(R.id.首页索引容器);
        searchButton = rootView.findViewById(R.id.首页搜索按钮);
        sidebarButton = rootView.findViewById(R.id.首页侧滑栏按钮);

        // 设置视图页面保持在内存的屏幕外页面数
        viewPager.setOffscreenPageLimit(3);

        // 设置搜索按钮点击事件
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInputActivity.class);// 设置跳转目标活动（搜索页面）
                getActivity().startActivity(intent);
            }
        });

        // 设置侧边栏按钮点击事件
        sidebarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an IndexActivity host has the drawer, so under any other activity the click
                // does nothing.
                if (getActivity() instanceof IndexActivity) {
                    ((IndexActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);// 打开抽屉布局
                }
            }
        });

        return rootView;
    }

    /**
     * Runs after onCreateView, so the pager and tab views are already looked up. A fragment the
     * child fragment manager already holds under its tag, as after recreation, is reused. Only a
     * null lookup builds a new one, which avoids a second instance of the same page. Pages are
     * added as ranking, video, image, giving tabs 0, 1 and 2, so selecting tab 1 at the end opens
     * the video page. With three pages, the offscreen limit of 3 keeps all of them alive.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        //创建PagerAdapter适配器
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(getChildFragmentManager());

        //获取已经保存的fragment
        rankingFragment = (RankingFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231914:0");
        dynamicFragment = (HomeVideoFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231914:1");
        staticFragment = (HomeImageWallpaperFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231914:2");

        // 如果 rankingFragment 为 null，说明它还未被初始化，进行创建
        if (rankingFragment == null) {
            rankingFragment = new RankingFragment();
        }
        // 如果 dynamicFragment 为 null，说明它还未被初始化，进行创建
        if (dynamicFragment == null) {
            dynamicFragment = new HomeVideoFragment();
        }
        // 如果 staticFragment 为 null，说明它还未被初始化，进行创建
        if (staticFragment == null) {
            staticFragment = new HomeImageWallpaperFragment();
        }

        //添加fragment
        adapter.addFragment(rankingFragment, "排行");
        adapter.addFragment(dynamicFragment, "动态");
        adapter.addFragment(staticFragment, "静态");
        //设置ViewPager适配器
        viewPager.setAdapter(adapter);
        //TabLayout绑定ViewPager
        tabLayout.setupWithViewPager(viewPager);

        //默认选中第二个标签
        tabLayout.getTabAt(1).select();
    }
}
