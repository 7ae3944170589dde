/*
 * Shows a two-column grid of video wallpapers with pull-to-refresh, a retry layout and an empty
 * layout. loadData starts a LoadTask thread, whose ResponseHandler fills items and whose
 * StopRefreshTask ends the spinner; items, nextTag and loading are the state shared with them.
 * Arguments choose the request type and data type, and can turn off lazy loading, scroll loading
 * or exposure reporting. By default the first load waits until the view exists and the page is
 * visible to the user.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;

import adapter.VideoWallpaperAdapter;

import java.util.ArrayList;

public class WallpaperListFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadFailedLayout, emptyLayout;
    public AppCompatTextView failText;

    public VideoWallpaperAdapter adapter;

    public ArrayList<model.VideoItem> items;
    public boolean loading = false;
    public String type;
    /**
     * Paging tag sent with each request; it is reset to "" on every refresh and replaced by
     * ResponseHandler after each status-200 response.
     */
    public String nextTag = "";

    /**
     * viewCreated and visibleToUser together gate the lazy first load, and whichever becomes true
     * second triggers it. Example: if setUserVisibleHint(true) arrives before onViewCreated,
     * loadIfReady does nothing then, and the call from onViewCreated loads.
     */
    public boolean viewCreated;
    public boolean visibleToUser;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_general_wallpaper_list, viewGroup, false);

        recyclerView = rootView.findViewById(R.id.通用壁纸列表);
        refreshLayout = rootView.findViewById(R.id.通用壁纸列表下拉刷新);
        loadFailedLayout = rootView.findViewById(R.id.通用壁纸列表加载失败);
        failText = rootView.findViewById(R.id.通用壁纸列表加载失败文本);
        emptyLayout = rootView.findViewById(R.id.通用壁纸列表暂无内容);

        refreshLayout.setColorSchemeColors(Color.parseColor("#6B88F8"));
        loading = false;
        type = getArguments().getString("类型");

        //数据类型 是 热度，还是排行数据
        dataType = getArguments().getString("data_type","heat");

        return rootView;
    }

    public String dataType;//数据类型 是 热度，还是排行数据
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // A new list for each view creation. The adapter built below holds this same list, which
        // ResponseHandler changes before calling notifyDataSetChanged.
        items = new ArrayList<>();
        //加入滚动加载
        if (!getArguments().containsKey("禁止动态加载")) {
            recyclerView.addOnScrollListener(new GeneralLoadMoreListener(this));
        }
        //给RecyclerView设置布局管理器
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);

        //获取屏幕尺寸
        Point deviceSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(deviceSize);
        int deviceWidth = deviceSize.x;

        //创建一个适配器传入视频库数据
        adapter = new VideoWallpaperAdapter(this, items, deviceWidth,dataType);//deviceWidth是屏幕px宽度
        //给RecyclerView设置适配器
        recyclerView.setAdapter(adapter);

        //设置下拉刷新监听
        refreshLayout.setOnRefreshListener(new ListFragmentRefreshListener(this));
        //重试下载按钮点击事件
        loadFailedLayout.setOnClickListener(new RetryClickListener(this));
        //当前页面已创建
        viewCreated = true;

        // With "禁止懒加载" among the arguments the page loads at once, without waiting for visibility.
        if (!getArguments().containsKey("禁止懒加载")) {
            //加载数据
            loadIfReady();
        } else {
            //加载数据
            loadData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //当前可见
            visibleToUser = true;
            //页面已创建且可见时才加载数据
            loadIfReady();
        } else {
            //当前不可见
            visibleToUser = false;
        }
    }

    /**
     * Loads at most once per view creation. Clearing viewCreated stops later visibility changes
     * from reloading until onViewCreated runs again.
     */
    public void loadIfReady() {
        if (viewCreated && visibleToUser) {
            loadData(true);
            viewCreated = false;
        }
    }

    //加载数据
    public void loadData(boolean isRefresh) {
        // Both status layouts are hidden first, so a retry or refresh does not keep the last
        // outcome's layout on screen.
        emptyLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        loading = true;
        // Only a refresh shows the spinner and resets nextTag. A load-more keeps the tag from the
        // previous response, so the request continues from that page.
        if (isRefresh) {
            refreshLayout.setRefreshing(true);
            nextTag = "";
        }
        //从服务器获取数据
        new Thread(new LoadTask(this, isRefresh)).start();
    }
}
