/*
 * Lists tags matching a search keyword from the fragment arguments, with pull-to-refresh, a retry
 * view, an empty view and a local broadcast that asks for a reload. Deferred loads go through
 * needsLoad and visibleToUser: loadIfReady runs loadTags only when both are true and then clears
 * needsLoad, so a request made while hidden waits for the next visible hint. loadTags starts a
 * SearchTagFetchTask thread that sends the keyword, posts SearchTagUiUpdate to rebuild the list,
 * then after 800 ms posts SearchTagStopRefresh. There is no paging: each reply replaces all items.
 */
package app.ui;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.TagFollowAdapter;
import app.ui2.ToastUtils;
import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;
import model.TagFollowItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

//壁纸搜索-标签
public class SearchTagFragment extends Fragment {
    /**
     * Read once from the arguments in onViewCreated and sent with each request.
     */
    public String keyword;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout errorView, emptyView;
    public View rootView;
    /**
     * Set when a reload is wanted, whether at first view or by broadcast, and cleared by
     * loadIfReady only when it actually loads.
     */
    public boolean needsLoad;//需要刷新
    public boolean visibleToUser;//用户可见
    public RecyclerView recyclerView;
    public TagFollowAdapter adapter;
    public ArrayList<TagFollowItem> items;
    /**
     * Registered in onViewCreated and unregistered in onDestroy with the same
     * LocalBroadcastManager.
     */
    public UserInfoRefreshReceiver refreshReceiver;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // items must exist before the adapter is built and before any load can post results into
        // it.
        items = new ArrayList<>();
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        adapter = new TagFollowAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SearchTagRefreshListener(this));
        errorView.setOnClickListener(new SearchTagRetryListener(this));
        Bundle args = getArguments();
        keyword = args.getString("");
        // Asks for the first load; loadIfReady starts it now only if a true visibility hint has
        // already arrived.
        needsLoad  = true;
        loadIfReady();
        // 注册广播
        refreshReceiver = new UserInfoRefreshReceiver(this);
        // Registered after the first load request; each broadcast with this action marks the list
        // stale and reloads it if the fragment is visible.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("用户信息刷新"));
    }

    @Override
    public void setUserVisibleHint(boolean isUpdate) {
        super.setUserVisibleHint(isUpdate);
        // A true hint runs any load that was put off while the fragment was hidden.
        if (isUpdate) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Shared gate for deferred loads, used by onViewCreated, setUserVisibleHint and
     * UserInfoRefreshReceiver.
     */
    public void loadIfReady() {
        if (needsLoad&& visibleToUser) {
            loadTags();
            // Cleared once loadTags returns; loadTags only starts the thread, so the flag does not
            // wait for the reply.
            needsLoad  = false;
        }
    }

    /**
     * The refresh and retry listeners call this directly, bypassing the visibility gate and
     * needsLoad.
     */
    public void loadTags() {
        // Turned on here on the main thread; SearchTagStopRefresh turns it off.
        swipeRefresh.setRefreshing(true);
        new Thread(new SearchTagFetchTask(this)).start();
    }

    /**
     * Static, so it keeps only the fragment passed in; runs the request off the main thread.
     */
    private static final class SearchTagFetchTask implements Runnable {
        private final SearchTagFragment fragment;

        public SearchTagFetchTask(SearchTagFragment fragment) {

            this.fragment = fragment;
        }

        @Override
        public void run() {
            // 请求数据
            JSONObject baseJson = ApiClient.buildRequestJson(fragment.getActivity(), "");
            // A JSON error while building the body is only logged; the request still goes out.
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("", fragment.keyword);
                baseJson.put("", dataObj);
            } catch (JSONException e) {
                e.printStackTrace(); // 记录异常或处理错误
            }
            // Blocks this worker thread; SearchTagUiUpdate treats the exact result httpErr as a
            // transport failure.
            String response = ApiClient.sendQuery(baseJson.toString());


            // Skipped when the activity is missing or destroyed, so a late reply never touches the
            // views.
            if (!(fragment.getActivity() == null) && !fragment.getActivity().isDestroyed()) {
                fragment.getActivity().runOnUiThread(new SearchTagUiUpdate(this, response));
            }
            // Keeps the spinner on for 800 ms after the results are posted.
            try {
                Thread.sleep(800); // 延迟后停止刷新动画
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again because the activity may end during the pause.
            if (!(fragment.getActivity() == null) && !fragment.getActivity().isDestroyed()) {
                fragment.getActivity().runOnUiThread(new SearchTagStopRefresh(this));
            }
        }

        /**
         * Applies one reply on the main thread; it always clears items first, so any failure
         * leaves an empty list.
         */
        private final class SearchTagUiUpdate implements Runnable {
            private final SearchTagFetchTask task;
            private final String response;

            public SearchTagUiUpdate(SearchTagFetchTask searchTagFetchTask, String response) {
                this.task = searchTagFetchTask;
                this.response = response;
            }

            @Override
            public void run() {
                SearchTagFragment tagFollowFragment = task.fragment;
                tagFollowFragment.emptyView.setVisibility(View.GONE);
                tagFollowFragment.errorView.setVisibility(View.GONE);
                tagFollowFragment.items.clear();
                if (!response.equals("httpErr")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // 200 rebuilds the list, 201 shows the empty view, and any other code
                        // shows the error view and the server's message.
                        if (json.getInt("") == 200) {
                            JSONArray jsonArray = json.optJSONArray("");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TagFollowItem item = new TagFollowItem();// 获取 JSONObject
                                // Fields are read with opt and defaults: a missing string becomes
                                // the text null and a missing following flag becomes false, so a
                                // missing field does not end the loop.
                                item.id = jsonArray.getJSONObject(i).optString("", "null");
                                item.name = jsonArray.getJSONObject(i).optString("name", "null");
                                item.description = jsonArray.getJSONObject(i).optString("describes", "null");
                                item.following = jsonArray.getJSONObject(i).optBoolean("following", false);
                                tagFollowFragment.items.add(item);
                            }

                            // Each load replaces the whole list, so it always returns to the top.
                            tagFollowFragment.recyclerView.scrollToPosition(0);
                        } else if (json.getInt("") == 201) {
                            tagFollowFragment.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            tagFollowFragment.errorView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(json.getString(""));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures, including a missing code field, show the error view with
                        // a toast.
                        tagFollowFragment.errorView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("");
                    }
                } else {
                    tagFollowFragment.errorView.setVisibility(View.VISIBLE);
                }
                // 刷新列表
                tagFollowFragment.adapter.notifyDataSetChanged();
            }
        }

        /**
         * Main-thread step that ends the spinner that loadTags started.
         */
        private final class SearchTagStopRefresh implements Runnable {
            private final SearchTagFetchTask task;

            public SearchTagStopRefresh(SearchTagFetchTask searchTagFetchTask) {
                this.task = searchTagFetchTask;
            }

            @Override
            public void run() {
                task.fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局文件
        rootView = inflater.inflate(R.layout.fragment_search_tag, container, false);
        //列表
        recyclerView = rootView.findViewById(R.id.搜索标签列表);
        swipeRefresh = rootView.findViewById(R.id.搜索标签下拉刷新);
        errorView = rootView.findViewById(R.id.搜索标签列表加载失败);
        emptyView = rootView.findViewById(R.id.搜索标签列表暂无内容);
        // 设置刷新颜色
        swipeRefresh.setColorSchemeColors(Color.parseColor(""));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }
}
