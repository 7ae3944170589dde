/*
 * Builds the user tab: onCreateView inflates the layout, wires the header, toolbar, search and
 * drawer buttons and a four-column menu grid, and creates the menu list and its adapter. Pager
 * setup is left to initTabsIfReady, which refreshes the header, fills the pager with the
 * purchased, favorites and downloaded fragments and registers a local broadcast receiver.
 * refreshUserInfo reads the user shared preferences to pick the logged-in or logged-out header and
 * rebuild the menu entries. The dynamic and static tabs move the sub-pages of the purchased and
 * favorites fragments together, and onDestroyView unregisters the receiver.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.SearchInputActivity;
import com.zenlerel.activity.UserInfoActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

/**
 * Hosts the user header and the purchased, favorites and downloaded pages; tab setup waits until
 * both onViewCreated and setUserVisibleHint(true) have run.
 */
public class UserFragment extends Fragment {

    public View rootView;
    public AppBarLayout appBarLayout;
    public AppCompatImageView avatarView;
    public TextView usernameText, loginRegisterText, idText;
    public RelativeLayout userInfoLayout;
    public AppCompatTextView toolbarUsername;
    public RecyclerView functionList;
    public adapter.UserMenuAdapter menuAdapter;
    /**
     * refreshUserInfo edits this list in place and then notifies menuAdapter, which was built from
     * it in onCreateView.
     */
    public ArrayList menuItems;
    /**
     * viewCreated and userVisible are the two gates checked by initTabsIfReady; toolbarTitleShown
     * records whether the collapsed toolbar currently shows the user name.
     */
    public boolean viewCreated, userVisible, toolbarTitleShown;
    public AppCompatImageButton searchButton, drawerButton;
    public Toolbar toolbar;
    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout tabSwitchLayout;
    public AppCompatTextView dynamicTab, staticTab;
    /**
     * Assigned only in initTabsIfReady; the dynamic/static tab listeners and the broadcast
     * receiver read them, so they need that setup to have run.
     */
    public UserBoughtFragment purchasedFragment;
    public FavoritesFragment favoriteFragment;
    public DownloadedWallpaperFragment downloadFragment;
    /**
     * Replaced on each initTabsIfReady run; onDestroyView unregisters whichever instance is stored
     * here.
     */
    public BroadcastReceiver userInfoReceiver;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A visible signal only completes the setup if onViewCreated has already run; otherwise
        // initTabsIfReady returns without work.
        if (isVisibleToUser) {
            userVisible = true;
            initTabsIfReady();

        } else {
            // Clearing the flag means a later onViewCreated alone does not set up the tabs until
            // the page is shown again.
            userVisible = false;
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Either this or setUserVisibleHint(true) may come first; whichever arrives second triggers setup.
        viewCreated = true;
        initTabsIfReady();

    }

    /**
     * Runs only when both flags are set, then clears them, so setup happens at most once per
     * onViewCreated/setUserVisibleHint(true) pair.
     */
    public final void initTabsIfReady() {
        if (viewCreated && userVisible) {
            // Safe to call here because onCreateView, which creates menuItems and menuAdapter,
            // always runs before onViewCreated.
            refreshUserInfo();

            // 初始化 Tab 页面

            // 复用已有的 Fragment 实例，没有则新建
            purchasedFragment = (UserBoughtFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231685:0");
            if (purchasedFragment == null) purchasedFragment = new UserBoughtFragment();

            favoriteFragment = (FavoritesFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231685:1");
            if (favoriteFragment == null) favoriteFragment = new FavoritesFragment();

            downloadFragment = (DownloadedWallpaperFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131231685:2");
            if (downloadFragment == null) downloadFragment = new DownloadedWallpaperFragment();

            // Adapter
            adapter.WallpaperPagerAdapter adapter = new adapter.WallpaperPagerAdapter(getChildFragmentManager());
            adapter.addFragment(purchasedFragment, "已购");
            adapter.addFragment(favoriteFragment, "收藏");
            adapter.addFragment(downloadFragment, "下载");

            viewPager.setAdapter(adapter);
            // Links the tab strip to the pager, so selecting a tab and swiping a page stay in
            // step.
            tabLayout.setupWithViewPager(viewPager);

            // 注册广播接收器，收到通知后刷新顶部信息和子tab数据
            userInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshUserInfo();
                    // Each child that already exists gets viewCreated set to true before its load
                    // call, so the reload is not held back by that flag; children that are still
                    // null are skipped.
                    if (favoriteFragment.videoFragment != null) {
                        favoriteFragment.videoFragment.viewCreated = true;
                        favoriteFragment.videoFragment.loadIfReady();
                    }
                    if (favoriteFragment.imageFragment != null) {
                        favoriteFragment.imageFragment.viewCreated = true;
                        favoriteFragment.imageFragment.loadIfVisible();
                    }
                    if (purchasedFragment.boughtVideoFragment != null) {
                        purchasedFragment.boughtVideoFragment.viewCreated = true;
                        purchasedFragment.boughtVideoFragment.loadIfReady();
                    }
                    if (purchasedFragment.boughtImageFragment != null) {
                        purchasedFragment.boughtImageFragment.viewCreated = true;
                        purchasedFragment.boughtImageFragment.loadIfVisible();
                    }
                }
            };
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            // This receiver is unregistered in onDestroyView().
            broadcastManager.registerReceiver(userInfoReceiver, new IntentFilter("用户信息刷新"));

            // Cleared so another setUserVisibleHint(true) alone does not rebuild the pager; onViewCreated
            // must run again first.
            viewCreated = false;
            userVisible = false;

        }

    }

    public final void refreshUserInfo() {
        // Without an attached activity, neither the preferences nor the header can be read, so the
        // menu list and header are left as they are.
        if(getActivity()!=null){
            // 刷新菜单列表
            menuItems.clear();
            menuItems.add("关注");
            menuItems.add("订单");
            menuItems.add("浏览记录");
            menuItems.add("设置");

            SharedPreferences prefs = getActivity().getSharedPreferences("用户", Context.MODE_PRIVATE);
            // A missing token reads back as the default "" and takes the logged-out branch, which
            // keeps only the four base entries.
            if(prefs.getString("token","").equals("")){
                // 暂未登录
                Glide.with(this).load(R.drawable.noface).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                toolbarUsername.setText("");
                loginRegisterText.setVisibility(View.VISIBLE);
                usernameText.setVisibility(View.GONE);
                idText.setVisibility(View.GONE);
            }else{
                // The default "noface.webp" means no custom avatar. Any other value is appended to
                // a fixed avatar base address and loaded with the same circle crop.
                if(prefs.getString("face","noface.webp").equals("noface.webp")){
                    Glide.with(this).load(R.drawable.noface).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                }else{
                    Glide.with(this).load("https://avatar-cdn.example/avatars/"+prefs.getString("face","noface.webp")).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                }
                loginRegisterText.setVisibility(View.GONE);
                toolbarUsername.setText(prefs.getString("name",""));
                usernameText.setText(prefs.getString("name",""));
                idText.setText("id:"+prefs.getString("id",""));
                usernameText.setVisibility(View.VISIBLE);
                idText.setVisibility(View.VISIBLE);
                if(!getActivity().getSharedPreferences("用户", Context.MODE_PRIVATE).getString("creator_id","").equals("")){
                    menuItems.add("创作中心");
                }
                // A type of 1 or higher adds the extra entry; a missing value reads as 0 and adds
                // nothing.
                if(getActivity().getSharedPreferences("用户", Context.MODE_PRIVATE).getInt("type",0)>=1){
                    menuItems.add("管理");

                }
            }

        }
        // Called even when getActivity() is null, after the list has been left as it was.
        menuAdapter.notifyDataSetChanged();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user, container, false);

        // 顶部
        toolbarTitleShown=false;
        avatarView = rootView.findViewById(R.id.用户视图头像);
        loginRegisterText = rootView.findViewById(R.id.用户视图登录注册);
        usernameText = rootView.findViewById(R.id.用户视图用户名);
        idText = rootView.findViewById(R.id.用户视图id);
        userInfoLayout = rootView.findViewById(R.id.用户视图用户信息视图);
        toolbarUsername = rootView.findViewById(R.id.用户视图工具栏用户名);
        appBarLayout = rootView.findViewById(R.id.用户视图顶部栏);
        functionList = rootView.findViewById(R.id.用户视图功能列表);
        tabLayout = rootView.findViewById(R.id.用户视图工具栏切换);
        viewPager = rootView.findViewById(R.id.用户视图容器);
        toolbar = rootView.findViewById(R.id.用户视图工具栏);
        searchButton = rootView.findViewById(R.id.用户视图搜索按钮);
        drawerButton = rootView.findViewById(R.id.用户视图侧滑栏按钮);
        dynamicTab = rootView.findViewById(R.id.用户视图动态切换);
        staticTab = rootView.findViewById(R.id.用户视图静态切换);
        tabSwitchLayout = rootView.findViewById(R.id.用户视图动静态切换);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 (purchased and favorites) have dynamic/static sub-pages and show
                // the switch; the downloaded page at 2 hides it.
                if (position == 0 || position == 1) {
                    tabSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    tabSwitchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Moves both the favorites and the purchased fragments to sub-page 0 together, so the two
        // pages stay in step with the one switch.
        dynamicTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dynamicTab.setBackgroundResource(R.drawable.image_wallpaper_user_favorites_tab_sele_bg);
                // The selected tab gets the highlight background and dark text; the other gets
                // color 0 (fully transparent) as background and grey text.
                dynamicTab.setTextColor(0xff20263a);
                staticTab.setBackgroundColor(0);
                staticTab.setTextColor(0xff888888);

                favoriteFragment.currentItem=0;
                favoriteFragment.pager.setCurrentItem(0);

                purchasedFragment.currentTab = 0;
                purchasedFragment.viewPager.setCurrentItem(0);

            }
        });
        // Mirrors the dynamic handler, moving both fragments to sub-page 1.
        staticTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                staticTab.setBackgroundResource(R.drawable.image_wallpaper_user_favorites_tab_sele_bg);
                staticTab.setTextColor(0xff20263a);
                dynamicTab.setBackgroundColor(0);
                dynamicTab.setTextColor(0xff888888);

                favoriteFragment.currentItem=1;
                favoriteFragment.pager.setCurrentItem(1);

                purchasedFragment.currentTab = 1;
                purchasedFragment.viewPager.setCurrentItem(1);

            }
        });
        drawerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only an IndexActivity host exposes a drawer to open; with any other host the tap
                // does nothing.
                if (getActivity() instanceof IndexActivity) {
                    ((IndexActivity) getActivity()).drawerLayout.openDrawer(android.view.Gravity.START);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInputActivity.class);
                getActivity().startActivity(intent);
            }
        });
        toolbarUsername.setVisibility(View.INVISIBLE);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset is 0 when fully expanded and turns negative while collapsing.
                // With a scroll range of 330, the threshold is 300, so the name and toolbar
                // background appear once more than 300 px has scrolled.
                if (-verticalOffset > (scrollRange / 1.1)) {
                    // The flag makes the views change only when the threshold is crossed, not on
                    // every offset event.
                    if (!toolbarTitleShown) {
                        toolbarTitleShown = true;
                        toolbarUsername.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(0xfffafafa);

                    }
                } else {
                    if (toolbarTitleShown) {
                        toolbarTitleShown = false;
                        toolbarUsername.setVisibility(View.INVISIBLE);
                        toolbar.setBackgroundColor(0);

                    }
                }
            }
        });

        // 用户信息
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefs = getActivity().getSharedPreferences("用户", Context.MODE_PRIVATE);
                // Uses the same token test as refreshUserInfo: no token opens the login screen,
                // otherwise the user info screen.
                if(prefs.getString("token","").equals("")) {
                    // 没登录，去登录页
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginOrSignActivity.class);
                    getActivity().startActivity(intent);

                }else{
                    // 已经登录
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(intent);

                }

            }

        });

        // 功能列表
        getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);  // 网格布局一行4列
        functionList.setLayoutManager(layoutManager);

        // 设置适配器
        menuItems = new ArrayList<>();
        menuAdapter = new adapter.UserMenuAdapter(getActivity(), menuItems);
        functionList.setAdapter(menuAdapter);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver stored by the most recent initTabsIfReady run from the same
        // LocalBroadcastManager it was registered with.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(userInfoReceiver);

    }
}
