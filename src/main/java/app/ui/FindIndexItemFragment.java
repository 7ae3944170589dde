/*
 * Shows one index's image wallpapers in a three-column staggered grid fed by
 * ImageWallpaperListAdapter. loadIfVisible starts the first load once both the view exists and the
 * page is visible, whichever comes last. loadData resets the status views and, on refresh, the
 * cursor; IndexLoadTask then sends the index id and cursor from a worker thread and applies the
 * reply on the UI thread. Each applied reply ends with a list update and a fresh ExposureReporter
 * whose FindIndexExposureCallback records the ids of centered items.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import adapter.ImageWallpaperListAdapter;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.ToastUtils;
import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;
import com.zenlerel.tools.ExposureReporter;
import model.WallpaperItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the home image wallpapers: the image wallpapers of one index (FindIndexResponseHandler
 * passes the index id), three to a row, loaded page by page when the page is first shown.
 */
public class FindIndexItemFragment extends Fragment
{
    public View rootView;

    /**
     * True from onViewCreated until the first load starts; together with visibleToUser it allows
     * one automatic load per view.
     */
    public boolean viewCreated;

    public boolean visibleToUser;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    public LinearLayout errorLayout;

    public LinearLayout emptyLayout;

    public AppCompatTextView errorText;

    public ImageWallpaperListAdapter adapter;

    /**
     * Created in onViewCreated and shared with the adapter; IndexLoadTask changes it only inside
     * apply, on the UI thread.
     */
    public ArrayList<WallpaperItem> items;

    /**
     * Raised by loadData and lowered only when a page with status 200 is applied.
     */
    public boolean loading = false;

    public String indexId;

    /**
     * Empty asks for the first page; after each 200 reply it holds the value to send for the next
     * page.
     */
    public String cursor = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_general_wallpaper_list, container, false);
        recyclerView = rootView.findViewById(R.id.通用壁纸列表);
        refreshLayout = rootView.findViewById(R.id.通用壁纸列表下拉刷新);
        errorLayout = rootView.findViewById(R.id.通用壁纸列表加载失败);
        errorText = rootView.findViewById(R.id.通用壁纸列表加载失败文本);
        emptyLayout = rootView.findViewById(R.id.通用壁纸列表暂无内容);
        refreshLayout.setColorSchemeColors(Color.parseColor("#6B88F8"));
        loading = false;
        // The key under which FindIndexResponseHandler puts the index id.
        indexId = getArguments().getString("");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        items = new ArrayList<>();
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        Point size = new Point();
        // getSize fills size with the display dimensions, and its width in pixels, size.x, is
        // handed to the adapter.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        adapter = new ImageWallpaperListAdapter(this, items, size.x);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        errorLayout.setOnClickListener(new RefreshClickListener(this));
        viewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadIfVisible();
    }

    public void loadIfVisible()
    {
        if (viewCreated && visibleToUser)
        {
            loadData(true);
            viewCreated = false;
        }
    }

    public void loadData(boolean isRefresh)
    {
        // Status views are hidden as the request starts, so a retry from the error view clears it
        // at once.
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loading = true;
        if (isRefresh)
        {
            refreshLayout.setRefreshing(true);
            cursor = "";
        }
        // isRefresh travels with the task so apply knows whether to empty the list when the reply
        // comes.
        new Thread(new IndexLoadTask(this, isRefresh)).start();
    }

    private static final class IndexLoadTask implements Runnable
    {
        private final FindIndexItemFragment fragment;

        private final boolean reset;

        IndexLoadTask(FindIndexItemFragment fragment, boolean reset)
        {
            this.fragment = fragment;
            this.reset = reset;
        }

        @Override
        public void run()
        {
            JSONObject json = ApiClient.buildRequestJson(fragment.getActivity(), "首页:获取索引图片壁纸");
            JSONObject data = new JSONObject();
            try
            {
                data.put("索引id", fragment.indexId);
                // The cursor is read when the request is built, so after a refresh emptied it in
                // loadData the request asks for the first page.
                data.put("返回标签", fragment.cursor);
                json.put("数据", data);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            String body = ApiClient.sendQuery(json.toString());
            // Posting is skipped once the fragment has no activity or it is destroyed, so the
            // reply is dropped rather than touching gone views.
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(() -> apply(body));
            }
            try
            {
                // Sleeps after the post, so the spinner stops about 800 ms after the reply is
                // handed to the UI thread.
                Thread.sleep(800);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(() -> fragment.refreshLayout.setRefreshing(false));
            }
        }

        private void apply(String response)
        {
            if (reset)
            {
                // On a reset the list is emptied before the reply is checked, so a failed refresh
                // shows the error view over an empty grid.
                fragment.items.clear();
            }
            if (!response.equals("httpErr"))
            {
                try
                {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("状态码") == 200)
                    {
                        // Stored before the entries are read; a reply without it sets an empty
                        // cursor, so the next load starts from the first page.
                        fragment.cursor = json.optString("返回标签", "");
                        JSONArray datas = json.optJSONArray("数据");
                        for (int i = 0; i < datas.length(); i ++)
                        {
                            WallpaperItem item = new WallpaperItem();
                            item.id = datas.getJSONObject(i).getString("id");
                            item.name = datas.getJSONObject(i).getString("name");
                            item.imageName = datas.getJSONObject(i).getString("image_name");
                            // heat, price and bought are required like the text fields; any one
                            // missing sends the reply to the JSONException branch, and price is
                            // narrowed from double to float.
                            item.heat = datas.getJSONObject(i).getInt("heat");
                            item.price = (float) datas.getJSONObject(i).getDouble("price");
                            item.bought = datas.getJSONObject(i).getBoolean("bought");
                            fragment.items.add(item);
                        }
                        fragment.loading = false;
                    }
                    else if (json.getInt("状态码") == 201)
                    {
                        // An empty reply shows the empty view only on a reset; on a later page the
                        // grid simply keeps its rows.
                        if (reset)
                        {
                            fragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(json.getString("备注"));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    fragment.errorText.setText("服务器错误");
                }
            }
            else
            {
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.errorText.setText("网络错误");
            }
            // Runs for every outcome, so the cleared list of a failed refresh is also drawn.
            fragment.adapter.notifyDataSetChanged();
            new ExposureReporter().attach(fragment.recyclerView, new FindIndexExposureCallback(fragment));
        }
    }
}
