/*
 * Shows a paged three-column grid of wallpapers fetched from the API path given in the fragment
 * arguments, with pull-to-refresh, a retry view and an empty view. onCreateView binds the views
 * and reads the arguments, and onViewCreated wires the adapter and listeners and starts the first
 * load. Each loadData call hands the request to a GeneralLoadTask on a new thread. That thread
 * sends the query, posts GeneralApplyResult to the UI thread to fill items and pick the shown
 * state, and 800 ms later posts GeneralStopRefresh to hide the spinner. The shared state is items,
 * cursor and loading, which the task reads and updates.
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

public class GeneralWallpaperFragment extends Fragment
{
    public View rootView;

    /**
     * Set at the end of onViewCreated and cleared by loadIfVisible after it starts a load;
     * together with visibleToUser it decides when that first load fires.
     */
    public boolean viewCreated;

    public boolean visibleToUser;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Paging token from the last response with code 200, sent with the next request; loadData
     * clears it on a refresh so that request carries no earlier token.
     */
    public String cursor = "";

    public LinearLayout errorLayout;

    public LinearLayout emptyLayout;

    public AppCompatTextView errorText;

    /**
     * Set by every loadData call and cleared only when a response with code 200 is parsed; every
     * other outcome leaves it true.
     */
    public boolean loading = false;

    public ArrayList<WallpaperItem> items;

    public ImageWallpaperListAdapter adapter;

    /**
     * apiPath goes to ApiClient.buildRequestJson for every request; dataType chooses which
     * response field fills item.heat and defaults to heat.
     */
    public String apiPath, dataType;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can arrive before or after onViewCreated; loadIfVisible loads only once both
        // flags are set, so whichever comes last starts the first load.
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
        items = new ArrayList<>();
        // Scroll paging is attached only when the arguments lack the key 禁止动态加载; without it the
        // list holds only what refresh loads bring.
        if (!getArguments().containsKey("禁止动态加载"))
        {
            recyclerView.addOnScrollListener(new WallpaperListScrollListener(this));
        }
        // Three columns; the adapter also receives the screen width in pixels from the default
        // display.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        adapter = new ImageWallpaperListAdapter(this, items, size.x);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new WallpaperListRefreshListener(this));
        errorLayout.setOnClickListener(new WallpaperRetryListener(this));
        // Set before the load decision so loadIfVisible can see it.
        viewCreated = true;
        // Depending on an argument key, the first load either waits for visibility through
        // loadIfVisible or starts at once; the direct path leaves viewCreated true, so a later
        // visible hint starts another refresh.
        if (!getArguments().containsKey(""))
        {
            loadIfVisible();
        }
        else
        { 
            loadData(true);
        }
    }

    public void loadIfVisible()
    {
        if (viewCreated && visibleToUser)
        {
            loadData(true);
            // Cleared so later visibility changes do not refresh again; visibleToUser keeps its
            // value.
            viewCreated = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_general_wallpaper_list, container, false);
        recyclerView = rootView.findViewById(R.id.通用壁纸列表);
        refreshLayout = rootView.findViewById(R.id.通用壁纸列表下拉刷新);
        errorLayout = rootView.findViewById(R.id.通用壁纸列表加载失败);
        errorText = rootView.findViewById(R.id.通用壁纸列表加载失败文本);
        emptyLayout = rootView.findViewById(R.id.通用壁纸列表暂无内容);
        refreshLayout.setColorSchemeColors(Color.parseColor(""));
        // Reset on each view creation, since a load on this instance that did not end with code
        // 200 leaves it true.
        loading = false;
        apiPath = getArguments().getString("");
        dataType = getArguments().getString("data_type", "heat");
        return rootView;
    }

    public void loadData(boolean isRefresh)
    {
        // Both status views are hidden before the request; GeneralApplyResult shows one again if
        // the load fails or, on a refresh, returns code 201.
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loading = true;
        if (isRefresh)
        {
            refreshLayout.setRefreshing(true);
            // A load that is not a refresh keeps the cursor, so its request sends the token from
            // the previous response.
            cursor = "";
        }
        // The request runs on a new thread because sendQuery returns only with the response body;
        // results return through runOnUiThread.
        new Thread(new GeneralLoadTask(this, isRefresh)).start();
    }

    /**
     * Background half of one load; reset records whether it is a refresh, which decides whether
     * GeneralApplyResult clears items first.
     */
    private final class GeneralLoadTask implements Runnable
    {
        private final GeneralWallpaperFragment fragment;

        private final boolean reset;

        GeneralLoadTask(GeneralWallpaperFragment fragment, boolean reset)
        {
            this.fragment = fragment;
            this.reset = reset;
        }

        @Override
        public void run()
        {
            JSONObject json = ApiClient.buildRequestJson(fragment.getActivity(), fragment.apiPath);
            JSONObject data = new JSONObject();
            try
            {
                // An argument pair is copied into the request data only when both argument keys
                // are present.
                if (fragment.getArguments().containsKey("") && fragment.getArguments().containsKey(""))
                {
                    data.put(fragment.getArguments().getString(""), fragment.getArguments().getString(""));
                }
                data.put("", fragment.cursor);
                json.put("", data);
            }
            catch (JSONException e)
            {
                // A JSON error is only logged; the request is still sent with whatever fields were
                // added before it.
                e.printStackTrace();
            }
            // GeneralApplyResult treats the literal body httpErr as a failed request.
            String body = ApiClient.sendQuery(json.toString());
            // If the activity is gone or destroyed, nothing is posted and the result is dropped.
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(new GeneralApplyResult(this, body));
            }
            try
            {
                // Keeps the spinner up for 800 ms after the result is posted, before
                // GeneralStopRefresh hides it.
                Thread.sleep(800);
            }
            catch (InterruptedException e) 
            {
                e.printStackTrace();
            }
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            {
                fragment.getActivity().runOnUiThread(new GeneralStopRefresh(this));
            }
        }

        /**
         * Runs on the UI thread. The bare name fragment here resolves to the enclosing task's
         * field, the same object as task.fragment.
         */
        private final class GeneralApplyResult implements Runnable
        {
            private final GeneralLoadTask task;

            private final String response;

            GeneralApplyResult(GeneralLoadTask task, String response)
            {
                this.task = task;
                this.response = response;
            }

            @Override
            public void run()
            {
                // On a refresh, items are cleared before the response is checked, so a failed
                // refresh leaves an empty list with the error view shown.
                if (task.reset)
                {
                    task.fragment.items.clear();
                }
                if (!response.equals("httpErr"))
                {
                    try
                    {
                        JSONObject json = new JSONObject(response);
                        // Code 200 carries items, 201 shows the empty view only on a refresh, and
                        // other codes show the error view.
                        if (json.getInt("") == 200)
                        {
                            // The new cursor replaces the old one; if the field is missing, an
                            // empty cursor is stored.
                            task.fragment.cursor = json.optString("", "");
                            JSONArray datas = json.optJSONArray("");
                            for (int i = 0; i < datas.length(); i ++)
                            {
                                WallpaperItem item = new WallpaperItem();
                                // Each get call throws JSONException on a missing field, which
                                // jumps to the catch below after earlier entries of the array were
                                // already added.
                                item.id = datas.getJSONObject(i).getString("");
                                item.name = datas.getJSONObject(i).getString("name");
                                item.imageName = datas.getJSONObject(i).getString("image_name");
                                // 创作者字段只校验是否存在，不保存
                                datas.getJSONObject(i).getString("creator_id");
                                datas.getJSONObject(i).getString("creator_name");
                                datas.getJSONObject(i).getString("creator_face");
                                item.price = (float) datas.getJSONObject(i).getDouble("price");
                                // With dataType heat the heat field fills item.heat; any other
                                // dataType reads rankings_data into the same field.
                                if (fragment.dataType.equals("heat"))
                                {
                                    item.heat = datas.getJSONObject(i).getInt("heat");
                                }
                                else
                                {
                                    item.heat = datas.getJSONObject(i).getInt("rankings_data");
                                }
                                item.price = (float) datas.getJSONObject(i).getDouble("price");
                                item.bought = datas.getJSONObject(i).getBoolean("bought");
                                task.fragment.items.add(item);
                            }
                            fragment.loading = false;
                        }
                        else if (json.getInt("") == 201)
                        {
                            // A load that is not a refresh and returns 201 changes nothing on
                            // screen.
                            if (task.reset)
                            {
                                fragment.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (json.getString("").equals(""))
                        {
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                            fragment.errorText.setText("请登录后重试");
                        }
                        else
                        {
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(json.getString(""));
                        }     
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON or a missing item field lands here; items added before
                        // the failure stay in the list.
                        e.printStackTrace();
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        fragment.errorText.setText("");
                        ToastUtils.showToast("");
                    }
                }
                else
                {
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    fragment.errorText.setText("");
                }
                // Runs on every outcome, so a cleared list is redrawn too.
                fragment.adapter.notifyDataSetChanged();
                // Unless the arguments contain 禁止曝光上传, a new ExposureReporter reporting to
                // WallpaperSelectionListener is attached to the list after every load.
                if (!task.fragment.getArguments().containsKey("禁止曝光上传"))
                {
                    ExposureReporter reporter = new ExposureReporter();
                    reporter.attach(task.fragment.recyclerView, new WallpaperSelectionListener(task.fragment));
                }
            }
        }

        /**
         * Posted after the 800 ms pause; it hides the spinner whatever the outcome of the load.
         */
        private final class GeneralStopRefresh implements Runnable
        {
            private final GeneralLoadTask task;

            GeneralStopRefresh(GeneralLoadTask task)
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
}
