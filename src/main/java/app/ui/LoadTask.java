/*
 * Runs on its own thread to fetch one page for a WallpaperListFragment. It then posts a
 * ResponseHandler and, 800 ms later, a StopRefreshTask to the UI thread, each only while the
 * activity is still alive.
 */
package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenlerel.tools.ApiClient;

public final class LoadTask implements Runnable {
    public final WallpaperListFragment fragment;
    public final boolean refresh;

    public LoadTask(WallpaperListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {

        //创建原始请求模板
        JSONObject request = ApiClient.buildRequestJson(fragment.getActivity(), fragment.type);
        JSONObject data = new JSONObject();
        try {
            //判断是否需要附加上传参数
            if (fragment.getArguments().containsKey("上传类型") && fragment.getArguments().containsKey("上传内容")) {
                data.put(fragment.getArguments().getString("上传类型"), fragment.getArguments().getString("上传内容"));
            }
            //分页请求需要
            data.put("返回标签", fragment.nextTag);
            // The paging tag added just above is "" after loadData(true), so a refresh sends an
            // empty tag; on load-more it is the tag stored from the previous response.
            request.put("数据", data);
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
        // sendQuery blocks this thread, and the activity may be destroyed meanwhile, hence the
        // check before each post.
        String response = ApiClient.sendQuery(request.toString());
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            fragment.getActivity().runOnUiThread(new ResponseHandler(this, response));

        //保持刷新动画至少800ms
        try {
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
            fragment.getActivity().runOnUiThread(new StopRefreshTask(this));
    }
}
