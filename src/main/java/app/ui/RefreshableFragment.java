/*
 * Searches creators by the keyword from its arguments and shows them with CreatorInfoAdapter. Each
 * search replaces the whole list: SearchCreatorFetchTask sends the keyword on a worker thread,
 * then apply, on the UI thread, clears items, parses the reply and updates the list. refresh gates
 * the search on the view being set up and the page being visible, while reload starts it without
 * checks. A local receiver is registered in onViewCreated and removed in onDestroy.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.CreatorInfoAdapter;
import app.ui2.ToastUtils;
import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;
import model.CreatorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

//壁纸搜索-作者
public class RefreshableFragment extends Fragment {
    public String keyword;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout errorView, emptyView;
    public View rootView;
    public boolean needsRefresh;//需要刷新
    public boolean visibleToUser;//用户可见
    public RecyclerView recyclerView;
    public CreatorInfoAdapter adapter;
    /**
     * Stays null until onViewCreated, and refresh uses that to tell whether the view is ready.
     */
    public ArrayList<CreatorItem> items;
    public SearchCreatorRefreshReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_creator, container, false);
        recyclerView = rootView.findViewById(R.id.搜索作者列表);
        swipeRefresh = rootView.findViewById(R.id.搜索作者下拉刷新);
        errorView = rootView.findViewById(R.id.搜索作者列表加载失败);
        emptyView = rootView.findViewById(R.id.搜索作者列表暂无内容);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        items = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CreatorInfoAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new RefreshLayoutListener(this));
        errorView.setOnClickListener(new SearchCreatorReloadClickListener(this));
        // The key under which SearchActivity hands on the search word.
        keyword = getArguments().getString("");
        // Example: setUserVisibleHint(true) arrives first and refresh finds items null, so nothing
        // loads; here the flag is set and refresh sees visibleToUser true and loads.
        needsRefresh = true;
        refresh();
        // 注册广播
        refreshReceiver = new SearchCreatorRefreshReceiver(this);
        // The receiver is given this fragment and stays registered until onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("用户信息刷新"));
    }

    @Override
    public void setUserVisibleHint(boolean isUpdate) {
        super.setUserVisibleHint(isUpdate);
        visibleToUser = isUpdate;
        if (isUpdate && needsRefresh) {
            refresh();
        }
    }

    // 视图已创建且用户可见时立即加载，否则等到可见时再加载
    public void refresh() {
        if (items != null && visibleToUser) {
            reload();
            // Cleared only when a load actually starts, so a hidden page keeps it and loads on its
            // next visible hint.
            needsRefresh = false;
        }
    }

    public void reload() {
        // reload makes no checks of its own; only refresh guards on readiness and visibility.
        swipeRefresh.setRefreshing(true);
        new Thread(new SearchCreatorFetchTask(this)).start();
    }

    private static final class SearchCreatorFetchTask implements Runnable {
        private final RefreshableFragment fragment;

        public SearchCreatorFetchTask(RefreshableFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // 请求数据
            JSONObject baseJson = ApiClient.buildRequestJson(fragment.getActivity(), "搜索:搜索作者");
            try {
                JSONObject dataObj = new JSONObject();
                // The keyword is the only search field and the request carries no cursor, so each
                // reply is one whole result set.
                dataObj.put("name", fragment.keyword);
                baseJson.put("数据", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String response = ApiClient.sendQuery(baseJson.toString());
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                fragment.getActivity().runOnUiThread(() -> apply(response));
            }
            try {
                Thread.sleep(800); // 延迟后停止刷新动画
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                fragment.getActivity().runOnUiThread(() -> fragment.swipeRefresh.setRefreshing(false));
            }
        }

        private void apply(String response) {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.errorView.setVisibility(View.GONE);
            // Cleared before the reply is examined, so any failure leaves an empty list under the
            // error or empty view.
            fragment.items.clear();
            if (!response.equals("httpErr")) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("状态码") == 200) {
                        JSONArray jsonArray = json.optJSONArray("数据");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CreatorItem item = new CreatorItem();
                            // Missing fields fall back to the text "null" and to false, so one
                            // partial entry does not fail the whole reply.
                            item.id = jsonArray.getJSONObject(i).optString("id", "null");
                            item.name = jsonArray.getJSONObject(i).optString("name", "null");
                            item.face = jsonArray.getJSONObject(i).optString("face", "null");
                            item.followed = jsonArray.getJSONObject(i).optBoolean("following", false);
                            fragment.items.add(item);
                        }
                        fragment.recyclerView.scrollToPosition(0);
                    } else if (json.getInt("状态码") == 201) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.errorView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(json.getString("备注"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.errorView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast("服务器错误");
                }
            } else {
                // A network failure shows the error view without a toast, unlike the other
                // failures.
                fragment.errorView.setVisibility(View.VISIBLE);
            }
            // 刷新列表
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }
}
