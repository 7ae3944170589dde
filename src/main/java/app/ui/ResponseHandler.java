/*
 * Runs on the UI thread with the raw response from LoadTask and applies it to the fragment. A
 * refresh first empties the list. Status 200 then appends one VideoItem per returned entry and
 * stores the next paging tag, 201 means no more data, and other outcomes show the failure layout.
 * Every path ends by notifying the adapter and, unless the arguments contain "禁止曝光上传", attaching a
 * new exposure reporter to the list.
 */
package app.ui;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;
import com.zenlerel.tools.ExposureReporter;
import model.VideoItem;

public final class ResponseHandler implements Runnable {

    public final LoadTask loadTask;
    public final String response;

    public ResponseHandler(LoadTask loadTask, String response) {
        this.loadTask = loadTask;
        this.response = response;
    }

    @Override
    public void run() {
        boolean isRefresh = loadTask.refresh;
        WallpaperListFragment fragment = loadTask.fragment;

        if (isRefresh) {
            // Clearing before parsing means a failed refresh leaves an empty list under the
            // failure layout.
            fragment.items.clear();
        }

        // The literal "httpErr" is treated as a transport failure and never parsed as JSON.
        boolean httpErr = response.equals("httpErr");
        if (!httpErr) {
            try {
                JSONObject object = new JSONObject(response);
                //加载成功
                if (object.getInt("状态码") == 200) {
                    // A missing tag is stored as "", the same value a refresh sends.
                    fragment.nextTag = object.optString("返回标签", "");
                    JSONArray videoList = object.optJSONArray("数据");
                    // A missing or mistyped field in any entry throws JSONException. The entries
                    // added before it stay in the list, while the catch shows the failure layout
                    // and the server error toast.
                    for (int i = 0; i < videoList.length(); i++) {
                        VideoItem item = new VideoItem();
                        item.id = videoList.getJSONObject(i).getString("id");
                        item.name = videoList.getJSONObject(i).getString("name");
                        item.cover = videoList.getJSONObject(i).getString("cover");
                        item.maxResLevel = videoList.getJSONObject(i).getInt("max_res_level");
                        item.creatorId = videoList.getJSONObject(i).getString("creator_id");
                        item.creatorName = videoList.getJSONObject(i).getString("creator_name");
                        item.creatorFace = videoList.getJSONObject(i).getString("creator_face");
                        item.aspectRatio = (float) videoList.getJSONObject(i).getDouble("aspect_ratio");
                        //如果是 热度 则取heat数据
                        if (fragment.dataType.equals("heat")) {
                            item.heat = videoList.getJSONObject(i).getInt("heat");
                        }else {
                            //如果是 排行 则取 rankings_data数据
                            item.heat = videoList.getJSONObject(i).getInt("rankings_data");
                        }
                        item.price = (float) videoList.getJSONObject(i).getDouble("price");
                        //是否购买
                        item.bought = videoList.getJSONObject(i).getBoolean("bought");
                        //添加一条数据
                        fragment.items.add(item);
                    }
                    // Only this branch returns loading to false.
                    fragment.loading = false;
                } else if (object.getInt("状态码") == 201) {
                    //没有更多数据
                    if (isRefresh) {
                        // An empty first page shows the empty layout; a 201 on load-more changes
                        // nothing visible.
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else if (object.getString("备注").equals("请先登录")) {
                    fragment.loadFailedLayout.setVisibility(View.VISIBLE);
                    fragment.failText.setText("请登录后重试");
                } else {
                    //其他错误
                    fragment.loadFailedLayout.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(object.getString("备注"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //json解析错误
                fragment.loadFailedLayout.setVisibility(View.VISIBLE);
                fragment.failText.setText("加载失败，点击重试");
                ToastUtils.showToast("服务器错误");
            }
        } else {
            //网络异常等失败
            fragment.loadFailedLayout.setVisibility(View.VISIBLE);
            fragment.failText.setText("加载失败，点击重试");
        }
        //刷新列表
        fragment.adapter.notifyDataSetChanged();
        //如果禁止曝光上传,则不上传曝光
        if (!fragment.getArguments().containsKey("禁止曝光上传")){
            // 启动曝光检测
            new ExposureReporter().attach(fragment.recyclerView, new WallpaperListExposureCallback( fragment));
        }
    }

}
