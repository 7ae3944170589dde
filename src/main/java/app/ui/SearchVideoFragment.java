/*
 * Shows one search's video results in a two-column staggered grid with pull-to-refresh, paging and
 * error and empty views. The first load waits until the fragment is both built and visible:
 * whichever of onViewCreated and setUserVisibleHint finds both conditions starts it and clears
 * firstLoad. loadVideos marks loading, resets the page token on a refresh and runs LoadVideosTask
 * on a new thread; ApplyResultRunnable then fills items and updates the views.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;

import adapter.VideoWallpaperAdapter;
import model.VideoItem;

import java.util.ArrayList;

public class SearchVideoFragment extends androidx.fragment.app.Fragment
{
    public View rootView;
    public RecyclerView videoList;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout errorView;
    public LinearLayout emptyView;
    public VideoWallpaperAdapter adapter;
    /**
     * Shared with the adapter and filled by ApplyResultRunnable on the UI thread.
     */
    public ArrayList<VideoItem> items;
    /**
     * keyword comes from the arguments; pageToken starts empty and is replaced after each
     * successful page.
     */
    public String keyword, pageToken = "";
    /**
     * Only loading has an explicit initializer; firstLoad and visible start false as boolean
     * fields.
     */
    public boolean firstLoad, visible, loading = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_search_video_wallpaper, container, false);
        videoList = rootView.findViewById(R.id.搜索视频壁纸列表);
        refreshLayout = rootView.findViewById(R.id.搜索视频壁纸下拉刷新);
        errorView = rootView.findViewById(R.id.搜索视频壁纸列表加载失败);
        emptyView = rootView.findViewById(R.id.搜索视频壁纸列表暂无内容);
        refreshLayout.setColorSchemeColors(Color.parseColor(""));
        loading = false;
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // A visibility hint that arrives before this point finds firstLoad false and only records
        // visible, which this method then acts on.
        items = new ArrayList<>();
        videoList.addOnScrollListener(new VideoLoadMoreListener(SearchVideoFragment.this));
        // 使用2列瀑布流
        videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        //适配器
        Point screenSize = new Point();
        // The screen width in pixels is passed to the adapter.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        adapter = new VideoWallpaperAdapter(SearchVideoFragment.this, items, screenSize.x);
        videoList.setAdapter(adapter);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new VideoListRefreshListener(SearchVideoFragment.this));
        //点击重新加载监听
        errorView.setOnClickListener(new SearchVideoReloadClickListener(SearchVideoFragment.this));
        // Arguments must be set by whoever creates the fragment, or this call fails.
        keyword = getArguments().getString("");
        //首次加载标记
        firstLoad = true;
        //如果是可见状态，则首次加载立即执行
        if (visible)
        {
            loadVideos(true);
            firstLoad = false;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // fragment可见时执行
        if (isVisibleToUser)
        {
            visible = true;
            //首次可见时加载数据
            if (firstLoad)
            {
                loadVideos(true);
                firstLoad = false;
            }
        }
        else
        {
            visible = false;
        }
    }
    
    // 加载视频列表
    public final void loadVideos(boolean isRefresh)
    {
        loading = true;
        if (isRefresh)
        {
            refreshLayout.setRefreshing(true);
            // Clearing the token makes the request start from the first page.
            pageToken = "";
        }
        new Thread(new LoadVideosTask(SearchVideoFragment.this, isRefresh)).start();
    }

}
