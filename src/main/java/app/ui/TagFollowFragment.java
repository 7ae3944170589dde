/*
 * Paged list of followed tags with pull-to-refresh. The first load waits until both the view
 * exists and the fragment is visible, tracked by viewCreated and userVisible. loadTagFollows
 * starts a TagFollowLoader thread that sends nextCursor. TagFollowResponseHandler appends the
 * returned page to items, stores the next cursor and clears loading. The scroll, swipe-refresh and
 * failure-view listeners all receive this fragment and trigger further loads through it.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;
import adapter.TagFollowAdapter;
import model.TagFollowItem;

import java.util.ArrayList;

public class TagFollowFragment extends Fragment {

    /**
     * Set once the listeners and adapter are ready, and cleared after the first load so that later
     * visibility changes do not reload.
     */
    public boolean viewCreated;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shared list that the adapter renders; the response handler clears it on refresh and appends
     * each page to it.
     */
    public ArrayList<TagFollowItem> items;
    public TagFollowAdapter adapter;
    //页码
    public String nextCursor = "";

    public boolean userVisible;
    /**
     * Set by loadTagFollows and cleared by the response handler only after a page parses with code
     * 200.
     */
    public boolean loading = false;

    public LinearLayout loadFailedView, emptyView;

    public TagFollowFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Created before the adapter, which is given this same list, so the handler's additions
        // show up after notifyDataSetChanged.
        items = new ArrayList<>();
        //给RecyclerView添加监听
        recyclerView.addOnScrollListener(new ScrollEndListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        adapter = new TagFollowAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new PlayListRefreshListener(this));
        //刷新按钮
        loadFailedView.setOnClickListener(new PlayListRefreshClickListener(this));

        viewCreated = true;
        // Visibility came first, so load now and clear viewCreated to stop a repeat.
        if (userVisible) {
            loadTagFollows(true);
            viewCreated = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 数据的初始化需同时满足：需要显示时和当前Fragment视图已创建好
        if (isVisibleToUser) {
            userVisible = true;
            if (viewCreated) {
                loadTagFollows(true);
                viewCreated = false;
            }
        } else {
            userVisible = false;
        }
    }


    /**
     * A refresh shows the spinner and empties the cursor so the request starts over; a non-refresh
     * call keeps the cursor and fetches the next page.
     */
    public void loadTagFollows(boolean refresh) {
        this.loading = true;
        if (refresh) {
            refreshLayout.setRefreshing(true);//刷新状态
            nextCursor = "";//清空页码
        }
        new Thread(new TagFollowLoader(this, refresh)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tag_follow_list, container, false);
        //控件
        recyclerView = (RecyclerView) v.findViewById(R.id.标签关注列表列表);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.标签关注列表下拉刷新);
        loadFailedView = (LinearLayout) v.findViewById(R.id.标签关注列表加载失败);
        emptyView = (LinearLayout) v.findViewById(R.id.标签关注列表暂无内容);

        //下拉刷新容器
        refreshLayout.setColorSchemeColors(Color.parseColor(""));//刷新图标颜色

        loading = false;
        return v;
    }


}
