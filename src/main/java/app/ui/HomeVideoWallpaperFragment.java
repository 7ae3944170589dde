/*
 * Shows a two-column grid of home-screen video wallpapers, filled from the in-memory cache of the
 * host IndexActivity when possible and from the network otherwise. onViewCreated first tries the
 * cached JSON under cacheKey; if that yields items they are shown without a request, otherwise the
 * first load waits for loadIfVisible. Each loadData call starts a HomeVideoLoadTask thread, which
 * also uploads the pending exposure ids from PendingUploader. The task then posts
 * HomeVideoApplyResult to the UI thread and, 800 ms later, HomeVideoStopRefresh. A response with
 * code 200 rewrites the cache through saveToCache and removes the uploaded ids from the pending
 * list; HomeVideoSelectListener adds newly exposed ids.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adapter.VideoWallpaperAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.ToastUtils;
import com.zenlerel.R;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.tools.ApiClient;
import com.zenlerel.tools.ExposureReporter;
import com.zenlerel.tools.PendingUploader;
import model.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoWallpaperFragment extends Fragment
{
    /**
     * 视图
    */
    public View rootView;

    /**
     * 首次启动
    */
    public boolean viewCreated;

    /**
     * 用户是否可见
    */
    public boolean visibleToUser;

    /**
     * 内容列表
    */
    public RecyclerView recyclerView;

    /**
     * 松开刷新
    */
    public SwipeRefreshLayout refreshLayout;

    /**
     * 失败布局
    */
    public RelativeLayout errorLayout;

    /**
     * 内存缓存KEY
    */
    public String cacheKey = "";

    /**
     * 游标
    */
    public String cursor = "";

    /**
     * 加载状态
    */
    public boolean loading = false;

    /**
     * 数据列表
    */
    public ArrayList<VideoItem> items;

    /**
     * 列表适配器
    */
    public VideoWallpaperAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility may arrive before or after the view is set up; loading starts only once both
        // flags are set.
        if (isVisibleToUser)
        {
            visibleToUser = true;
            loadIfVisible();
        }
        else
        {
            visibleToUser = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // cacheKey is read from the arguments only while it is still empty, so a key set earlier
        // on this instance survives view recreation.
        if (cacheKey.equals(""))
        {
            if (getArguments().getString("") != null)
            {
                cacheKey = getArguments().getString("");
            }
        }
        items = new ArrayList<>();
        recyclerView.addOnScrollListener(new CategoryScrollListener(this));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        adapter = new VideoWallpaperAdapter(this, items, size.x);
        recyclerView.setAdapter(adapter);
        errorLayout.setOnClickListener(new CategoryRetryListener(this));
        refreshLayout.setOnRefreshListener(new CategoryRefreshListener(this));
        // The host must be an IndexActivity, otherwise this cast throws.
        IndexActivity activity = (IndexActivity) getActivity();
        if (activity.cache.containsKey(cacheKey))
        {
            ArrayList<VideoItem> cachedData = null;
            String body = (String) activity.cache.get(cacheKey);
            // saveToCache stores an empty string for an empty list, so that value falls through to
            // a network load.
            if (body != null && !body.equals(""))
            {
                try
                {
                    JSONArray array = new JSONArray(body);
                    cachedData = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++)
                    {
                        // The cache is read with opt calls and defaults, so a partial entry still
                        // loads, while the network parse uses strict get calls; heat is read from
                        // data, the key saveToCache writes.
                        VideoItem item = new VideoItem();
                        item.id = array.getJSONObject(i).optString("", "null");
                        item.name = array.getJSONObject(i).optString("name", "null");
                        item.cover = array.getJSONObject(i).optString("cover", "null");
                        item.maxResLevel = array.getJSONObject(i).optInt("max_res_level", 1);
                        item.creatorId = array.getJSONObject(i).optString("creator_id", "null");
                        item.creatorName = array.getJSONObject(i).optString("creator_name", "null");
                        item.creatorFace = array.getJSONObject(i).optString("creator_face", "null");
                        item.aspectRatio = (float) array.getJSONObject(i).optDouble("aspect_ratio", 1.7777);
                        item.heat = array.getJSONObject(i).optInt("data", 100);
                        item.price = (float) array.getJSONObject(i).optDouble("price", 0.0);
                        item.bought = array.getJSONObject(i).optBoolean("bought", false);
                        cachedData.add(item);
                    }
                }
                catch (JSONException e)
                {
                    // Any parse error discards the whole cached list and falls back to the
                    // network.
                    cachedData = null;
                }
            }
            // A usable cache shows the items at once without a request and does not set
            // viewCreated, so becoming visible later does not fetch.
            if (cachedData != null && cachedData.size() > 0)
            {
                items.addAll(cachedData);
                adapter.notifyDataSetChanged();
                ExposureReporter reporter = new ExposureReporter();
                reporter.attach(recyclerView, new HomeVideoSelectListener(this));
            }
            else
            {
                viewCreated = true;
                loadIfVisible();
            }
        }
        else
        {
            viewCreated = true;
            loadIfVisible();
        }
    }

    public void loadIfVisible()
    {
        if (viewCreated && visibleToUser)
        {
            loadData(true);
            // Both flags are cleared after the load starts, so the first load happens once per
            // view creation and a later visible hint alone does nothing.
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_home_video_wallpaper_list, container, false);
        recyclerView = rootView.findViewById(R.id.首页视频壁纸列表);
        refreshLayout = rootView.findViewById(R.id.首页视频壁纸列表下拉刷新);
        errorLayout = rootView.findViewById(R.id.首页视频壁纸列表加载失败);
        refreshLayout.setColorSchemeColors(Color.parseColor(""));
        loading = false;
        return rootView;
    }

    public void loadData(boolean isRefresh)
    {
        // Only the error view is reset; this fragment has no empty view, and a 201 response leaves
        // the screen unchanged.
        errorLayout.setVisibility(View.GONE);
        loading = true;
        if (isRefresh)
        {
            refreshLayout.setRefreshing(true);
            cursor = "";
        }
        new Thread(new HomeVideoLoadTask(this, isRefresh)).start();
    }

    private final class HomeVideoLoadTask implements Runnable
    {
        private final HomeVideoWallpaperFragment fragment;

        private final boolean reset;

        // 本次请求上传的曝光列表
        private final ArrayList<String> sentKeys = new ArrayList<String>();

        public HomeVideoLoadTask(HomeVideoWallpaperFragment fragment, boolean reset)
        {
            this.fragment = fragment;
            this.reset = reset;
        }

        @Override
        public void run()
        {
            JSONObject json = ApiClient.buildRequestJson(fragment.getActivity(), "");
            JSONObject data = new JSONObject();
            try
            {
                // Snapshot of the pending exposure ids: each one is sent under 曝光列表上传 and recorded
                // in sentKeys, so only these are removed after a 200 response, and ids added
                // meanwhile stay pending.
                if (PendingUploader.pendingKeys.size() > 0)
                {
                    JSONArray array = new JSONArray();
                    for (String key : PendingUploader.pendingKeys)
                    {
                        array.put(key);
                        sentKeys.add(key);
                    }
                    data.put("曝光列表上传", array);
                }
                // cacheKey and the current cursor go with every request.
                data.put("", fragment.cacheKey);
                data.put("", fragment.cursor);
                json.put("", data);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // HomeVideoApplyResult treats the literal body httpErr as a failed request.
            String body = ApiClient.sendQuery(json.toString());
            // If the activity is gone, the result is dropped and the sent ids stay pending.
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(new HomeVideoApplyResult(this, body));
            }
            try
            {
                // Keeps the spinner up for 800 ms after the result is posted.
                Thread.sleep(800);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(new HomeVideoStopRefresh(this));
            }
        }

        /**
         * Runs on the UI thread; the bare name fragment resolves to the enclosing task's field,
         * the same object as task.fragment.
         */
        private final class HomeVideoApplyResult implements Runnable
        {
            private final HomeVideoLoadTask task;

            private final String response;

            public HomeVideoApplyResult(HomeVideoLoadTask task, String response)
            {
                this.task = task;
                this.response = response;
            }

            @Override
            public void run()
            {
                // A refresh clears items before the response is checked, so a failed refresh
                // leaves an empty list.
                if (task.reset)
                {
                    task.fragment.items.clear();
                }
                if (!response.equals("httpErr"))
                {
                    try
                    {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("") == 200)
                        {
                            // Only a 200 response removes the sent ids; on any other outcome they
                            // remain in pendingKeys for the next request.
                            PendingUploader.pendingKeys.removeAll(task.sentKeys);
                            task.fragment.cursor = json.optString("", "");
                            JSONArray datas = json.optJSONArray("");
                            for (int i = 0; i < datas.length(); i ++)
                            {
                                VideoItem item = new VideoItem();
                                // Strict get calls throw on any missing field, ending in the catch
                                // below with earlier items kept and neither the cache nor loading
                                // updated.
                                item.id = datas.getJSONObject(i).getString("");
                                item.name = datas.getJSONObject(i).getString("name");
                                item.cover = datas.getJSONObject(i).getString("cover");
                                item.maxResLevel = datas.getJSONObject(i).getInt("max_res_level");
                                item.creatorId = datas.getJSONObject(i).getString("creator_id");
                                item.creatorName = datas.getJSONObject(i).getString("creator_name");
                                item.creatorFace = datas.getJSONObject(i).getString("creator_face");
                                item.aspectRatio = (float) datas.getJSONObject(i).getDouble("aspect_ratio");
                                item.heat = datas.getJSONObject(i).getInt("heat");
                                item.price = (float) datas.getJSONObject(i).getDouble("price");
                                item.bought = datas.getJSONObject(i).getBoolean("bought");
                                task.fragment.items.add(item);
                            }
                            // The whole accumulated list, every page since the last refresh,
                            // replaces the cached value.
                            task.fragment.saveToCache(task.fragment.items);
                            fragment.loading = false;
                        }
                        else if (json.getInt("") != 201)
                        {
                            // Reached for codes other than 200 and 201; the server's message is
                            // shown as a toast.
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(json.getString(""));
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("");
                    }
                }
                else
                {
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                }
                // Runs on every outcome; a new ExposureReporter reporting through
                // HomeVideoSelectListener is attached after each load.
                fragment.adapter.notifyDataSetChanged();
                ExposureReporter reporter = new ExposureReporter();
                reporter.attach(task.fragment.recyclerView, new HomeVideoSelectListener(task.fragment));
            }
        }
        
        private final class HomeVideoStopRefresh implements Runnable
        {
            private final HomeVideoLoadTask task;

            public HomeVideoStopRefresh(HomeVideoLoadTask task)
            {
                this.task = task;
            }

            @Override
            public void run()
            {
                task.fragment.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Serializes items with the keys the cache reader in onViewCreated expects, with heat stored
     * under data. A null or empty list stores an empty string, so the next view creation fetches
     * from the network. The value replaces any earlier one under cacheKey.
     */
    public void saveToCache(ArrayList<VideoItem> items)
    {
        IndexActivity activity = (IndexActivity) getActivity();
        String value = "";
        if (items != null && items.size() != 0)
        {
            JSONArray array = new JSONArray();
            for (VideoItem item : items)
            {
                JSONObject object = new JSONObject();
                try
                {
                    object.put("", item.id);
                    object.put("name", item.name);
                    object.put("cover", item.cover);
                    object.put("max_res_level", item.maxResLevel);
                    object.put("creator_id", item.creatorId);
                    object.put("creator_name", item.creatorName);
                    object.put("creator_face", item.creatorFace);
                    object.put("aspect_ratio", item.aspectRatio);
                    object.put("data", item.heat);
                    object.put("price", item.price);
                    object.put("bought", item.bought);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The object is added even when a put failed, holding the fields set before the
                // error.
                array.put(object);
            }
            value = array.toString();
        }
        activity.cache.put(cacheKey, value);
    }
}
