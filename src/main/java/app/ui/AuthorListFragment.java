/*
 * Keeps a paged list of followed creators in items, which CreatorInfoAdapter shows. loadAuthors
 * builds the request on a worker thread with the current nextCursor, hands the raw reply to
 * showAuthors on the UI thread, and after a pause stops the refresh spinner. showAuthors parses
 * the reply, stores the next cursor and appends the entries, so each end-of-list load sends the
 * cursor from the reply before it. A refresh empties both the cursor and the list, starting again
 * from the first page. The loading flag and the viewCreated/userVisible pair decide when a load
 * may start.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import adapter.CreatorInfoAdapter;
import app.ui2.ToastUtils;
import model.CreatorItem;

/**
 * The creators the user follows, a page at a time, loaded like TagFollowFragment: when the page
 * is shown and its view exists, on pull-down, on the failure view, and at the end of the list.
 */
public class AuthorListFragment extends Fragment {

    /**
     * Set once the view exists and cleared after the first load, so whichever of onViewCreated and
     * a visible hint comes second starts that load, and only once per view.
     */
    public boolean viewCreated;
    public boolean userVisible;
    /**
     * Raised by every loadAuthors call and lowered only after a page with status 200 is shown;
     * after any other reply the end-of-list trigger stays off until onCreateView resets it.
     */
    public boolean loading = false;
    //页码
    public String nextCursor = "";
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadFailedView, emptyView;
    /**
     * Shared with the adapter, so it is changed only on the UI thread, each change followed by
     * notifyDataSetChanged.
     */
    public final ArrayList<CreatorItem> items = new ArrayList<>();
    public CreatorInfoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_author_follow_list, container, false);
        recyclerView = v.findViewById(R.id.作者关注列表列表);
        refreshLayout = v.findViewById(R.id.作者关注列表下拉刷新);
        loadFailedView = v.findViewById(R.id.作者关注列表加载失败);
        emptyView = v.findViewById(R.id.作者关注列表暂无内容);
        loading = false;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CreatorInfoAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops at the bottom; an empty list or a load in progress is
                // skipped, so stopping at the bottom before the first page arrives starts nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && items.size() > 0 && !loading) {
                    loadAuthors(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAuthors(true);
            }
        });
        loadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAuthors(true);
            }
        });
        viewCreated = true;
        if (userVisible) {
            loadAuthors(true);
            viewCreated = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated) {
            loadAuthors(true);
            viewCreated = false;
        }
    }

    public void loadAuthors(final boolean refresh) {
        loading = true;
        if (refresh) {
            refreshLayout.setRefreshing(true);
            // Emptied before the thread starts, so the request built below asks for the first
            // page.
            nextCursor = "";
        }
        // Taken on the UI thread and reused by the worker, which checks isDestroyed before each
        // post back.
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject request = ApiClient.buildRequestJson(activity, "作者:获取关注作者列表");
                try {
                    request.put("数据", new JSONObject().put("返回标签", nextCursor));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String json = ApiClient.sendQuery(request.toString());
                if (activity.isDestroyed()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAuthors(json, refresh);
                    }
                });
                // The sleep follows the post above, so the spinner stops about 800 ms after the
                // reply is handed to the UI thread.
                try {
                    Thread.sleep(800);//延迟关闭刷新
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();
    }

    public void showAuthors(String json, boolean refresh) {
        emptyView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
        if (refresh) {
            // On refresh the old entries go before the reply is checked, so a failed refresh
            // leaves an empty list under the failure view.
            items.clear();
            adapter.notifyDataSetChanged();
        }
        if (json.equals("httpErr")) {
            loadFailedView.setVisibility(View.VISIBLE);
            return;
        }
        try {
            JSONObject result = new JSONObject(json);
            if (result.getInt("状态码") == 200) {
                // A reply without this key gives an empty cursor, which makes the next end-of-list
                // load ask for the first page again.
                nextCursor = result.optString("返回标签", "");
                JSONArray list = result.getJSONArray("数据");
                for (int i = 0; i < list.length(); i++) {
                    CreatorItem item = new CreatorItem();
                    // id and following are required while name and face fall back to empty text; a
                    // missing required field ends in the JSONException branch.
                    item.id = list.getJSONObject(i).getString("id");
                    item.name = list.getJSONObject(i).optString("name");
                    item.face = list.getJSONObject(i).optString("face");
                    item.followed = list.getJSONObject(i).getBoolean("following");
                    items.add(item);
                }
                if (refresh) {
                    recyclerView.scrollToPosition(0);
                }
                adapter.notifyDataSetChanged();
                loading = false;
            } else if (result.getInt("状态码") == 201) {//无作者
                // An empty reply shows the empty view only on a refresh; after a later page the
                // list just stops growing.
                if (refresh) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                loadFailedView.setVisibility(View.VISIBLE);
                ToastUtils.showToast(result.getString("备注"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadFailedView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("服务器错误");
        }
    }
}
