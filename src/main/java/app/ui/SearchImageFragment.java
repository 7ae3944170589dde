/*
 * Shows image wallpaper search results for a keyword taken from the fragment arguments, in a
 * three-column staggered grid with pull-to-refresh, a retry view and an empty view. loadData
 * starts a SearchImageFetchTask thread that builds and sends the request, posts
 * SearchImageUiUpdate to fill items and notify the adapter, then 800 ms later posts
 * SearchImageStopRefresh. The cursor field carries the paging position between requests: a fresh
 * load resets it and a reply with code 200 replaces it. The first load waits until the fragment is
 * both past onViewCreated and visible, tracked by pendingLoad and visibleToUser.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.ImageWallpaperListAdapter;
import app.ui2.ToastUtils;
import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;
import com.zenlerel.tools.ExposureReporter;
import model.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

//壁纸搜索-图片壁纸
public class SearchImageFragment extends Fragment {
    /**
     * Set in onViewCreated and cleared as soon as a fresh load starts, either there or in
     * setUserVisibleHint.
     */
    public boolean pendingLoad;//等待加载
    /**
     * Mirrors the last setUserVisibleHint value; false until the first true hint.
     */
    public boolean visibleToUser;//用户可见
    /**
     * Sent with each request; loadData(true) resets it and a reply with code 200 overwrites it, so
     * the next load continues where the last one ended.
     */
    public String cursor ="";//分页游标
    public View rootView;
    /**
     * Read from the arguments in onViewCreated and sent with every request.
     */
    public String keyword;
    public RecyclerView recyclerView;
    /**
     * Passed to the adapter in onViewCreated; changed only in SearchImageUiUpdate on the main
     * thread, each time followed by notifyDataSetChanged.
     */
    public ArrayList<WallpaperItem> items;
    public ImageWallpaperListAdapter adapter;
    /**
     * Set by each loadData call and cleared in SearchImageUiUpdate when the reply code is 200;
     * onCreateView also resets it.
     */
    public boolean loading = false;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout errorView, emptyView;

    // 加载数据
    public void loadData(boolean fetchFresh) {
        // Marked before the thread starts, so the flag is already set while the request is in
        // flight.
        loading = true;
        if (fetchFresh) {
            swipeRefresh.setRefreshing(true);//刷新
            // The fetch thread reads the cursor when it builds the request, so this reset has to
            // happen before start().
            cursor="";
        }
        // Each call starts its own thread; nothing here cancels an earlier one.
        new Thread(new SearchImageFetchTask(this, fetchFresh)).start();
    }

    /**
     * Static, so it holds only the fragment it is given and no implicit outer reference; it runs
     * the network call off the main thread.
     */
    private static final class SearchImageFetchTask implements Runnable {
        private final SearchImageFragment fragment;
        /**
         * True replaces the list and false appends to it; the flag also decides whether to scroll
         * to the top and whether to show the empty view.
         */
        private final boolean refresh;

        public SearchImageFetchTask(SearchImageFragment fetchFresh, boolean refresh) {
            this.fragment = fetchFresh;
            this.refresh = refresh;
        }

        @Override
        public void run() {
            // 请求数据
            JSONObject baseJson = ApiClient.buildRequestJson(fragment.getActivity(), "");
            // Keyword and cursor are read on this worker thread at the moment the body is built; a
            // JSON error is only logged and the request is still sent.
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("", fragment.keyword);
                dataObj.put("", fragment.cursor);
                baseJson.put("", dataObj);
            } catch (JSONException e) {
                e.printStackTrace(); // 记录异常或处理错误
            }
            // Blocking call. SearchImageUiUpdate treats the exact result httpErr as a transport
            // failure and parses any other result as JSON.
            String responseBody = ApiClient.sendQuery(baseJson.toString());

            // UI work is posted only while an activity is attached and not destroyed, so a result
            // arriving after the screen has closed is dropped.
            if (!(fragment.getActivity() == null) && !fragment.getActivity().isDestroyed()) {

                fragment.getActivity().runOnUiThread(new SearchImageUiUpdate(this, responseBody));
            }

            // The spinner stays on for 800 ms after the result is posted, however fast the reply
            // came.
            try {
                Thread.sleep(800); // 延迟后停止刷新动画
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Checked again because the activity can go away during the pause.
            if (!(fragment.getActivity() == null) && !fragment.getActivity().isDestroyed()) {
                fragment.getActivity().runOnUiThread(new SearchImageStopRefresh(this));
            }
        }

        /**
         * Inner class, so it can read the enclosing task's fields; runs on the main thread and
         * applies one reply to the list.
         */
        private final class SearchImageUiUpdate implements Runnable {
            private final SearchImageFetchTask task;
            private final String response;

            public SearchImageUiUpdate(SearchImageFetchTask songMusicFetchTask, String responseBody) {
                this.task = songMusicFetchTask;
                this.response = responseBody;
            }

            @Override
            public void run() {
                SearchImageFragment imageWallpaperFragment = task.fragment;
                imageWallpaperFragment.emptyView.setVisibility(View.GONE);
                imageWallpaperFragment.errorView.setVisibility(View.GONE);
                // A fresh load clears the old items before the reply is checked, so a failed
                // refresh leaves the list empty behind the error view.
                if (task.refresh) {
                    imageWallpaperFragment.items.clear();
                }
                if (!response.equals("httpErr")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Code 200 carries items and a new cursor, 201 means no results, and any
                        // other code shows the error view and the server's message.
                        if (json.getInt("") == 200) {
                            //保存分页游标
                            imageWallpaperFragment.cursor = json.optString("", "");
                            JSONArray jsonArray = json.optJSONArray("");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WallpaperItem item = new WallpaperItem();// 获取 JSONObject
                                // getString, getInt, getDouble and getBoolean throw JSONException
                                // when a field is missing, which jumps to the catch below and
                                // keeps the items already added.
                                item.id = jsonArray.getJSONObject(i).getString("");
                                item.name = jsonArray.getJSONObject(i).getString("name");
                                item.imageName = jsonArray.getJSONObject(i).getString("image_name");
                                jsonArray.getJSONObject(i).getString("creator_id");
                                jsonArray.getJSONObject(i).getString("creator_name");
                                jsonArray.getJSONObject(i).getString("creator_face");
                                item.heat = jsonArray.getJSONObject(i).getInt("heat");
                                // The price arrives as a double and is narrowed to float.
                                item.price = (float) jsonArray.getJSONObject(i).getDouble("price");
                                item.bought = jsonArray.getJSONObject(i).getBoolean("bought");
                                imageWallpaperFragment.items.add(item);
                            }
                            // Only a fresh load jumps back to the top; appended pages keep the
                            // scroll position.
                            if (task.refresh) {
                                imageWallpaperFragment.recyclerView.scrollToPosition(0);
                            }
                            imageWallpaperFragment.loading = false;
                        } else if (json.getInt("") == 201) {
                            // An empty reply shows the empty view only on a fresh load; when
                            // appending, the current list stays as it is.
                            if (task.refresh) {
                                imageWallpaperFragment.emptyView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            imageWallpaperFragment.errorView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(json.getString(""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply is handled like an error code: error view plus a
                        // toast.
                        imageWallpaperFragment.errorView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("");
                    }
                } else {
                    // Transport failure: error view only, no toast.
                    imageWallpaperFragment.errorView.setVisibility(View.VISIBLE);
                }
                // 刷新列表
                imageWallpaperFragment.adapter.notifyDataSetChanged();
                // 注册列表项曝光监听
                new ExposureReporter().attach(imageWallpaperFragment.recyclerView, new SearchImageExposureCallback(imageWallpaperFragment));
            }
        }

        /**
         * Runs on the main thread to turn off the spinner that loadData switched on.
         */
        private final class SearchImageStopRefresh implements Runnable {
            private final SearchImageFetchTask fetchTask;

            public SearchImageStopRefresh(SearchImageFetchTask fetchTask) {
                this.fetchTask = fetchTask;
            }

            @Override
            public void run() {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }

    // 重写方法加载处理
    @Override
    public void setUserVisibleHint(boolean isUpdate) {
        // Drives the first load for pager pages: a true hint with pendingLoad set loads once and
        // clears the flag.
        super.setUserVisibleHint(isUpdate);
        if (isUpdate) {
            visibleToUser = true;
            // pendingLoad is only set in onViewCreated, so a hint that comes before the views
            // exist just records visibility and onViewCreated does the load.
            if (pendingLoad) {
                loadData(true);
                pendingLoad = false;
            }
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // 初始化数据
        items = new ArrayList<>();

        // 添加滑动监听器
        recyclerView.addOnScrollListener(new SearchImageScrollListener(this));

        //设置为3列
        RecyclerView.LayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(3/* 指定每行3项 */, 1);



        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        //获取当前页面宽度
        Point point = new Point();
        // getSize fills the point with the display size; the adapter receives its width in pixels.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(point);
        adapter = new ImageWallpaperListAdapter(this, items, point.x);
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        swipeRefresh.setOnRefreshListener(new SearchImageRefreshListener(this));

        // 点击错误视图重试
        errorView.setOnClickListener(new SearchImageRetryListener(this));

        // 首次可见加载
        Bundle args = getArguments();
        // Must be set before loadData below, since the fetch thread reads it when building the
        // request.
        keyword = args.getString("");
        // If the fragment is already visible the load starts now; otherwise pendingLoad waits for
        // setUserVisibleHint(true).
        pendingLoad = true;
        if (visibleToUser) {
            loadData(true);
            pendingLoad = false;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局文件
        rootView = inflater.inflate(R.layout.fragment_search_image_wallpaper, container, false);
        recyclerView = rootView.findViewById(R.id.搜索图片壁纸列表);
        swipeRefresh = rootView.findViewById(R.id.搜索图片壁纸下拉刷新);
        errorView = rootView.findViewById(R.id.搜索图片壁纸列表加载失败);
        emptyView = rootView.findViewById(R.id.搜索图片壁纸列表暂无内容);
        // 设置刷新颜色
        swipeRefresh.setColorSchemeColors(Color.parseColor(""));

        // Reset on every inflate so that a flag left over from an earlier view cannot block paging
        // in the new one.
        loading = false;

        return rootView;
    }
}
