/*
 * Applies one search reply to a SearchVideoFragment on the UI thread, after LoadVideosTask posts
 * it with the raw reply text. It hides the empty and error views, clears the list on a refresh,
 * then parses the reply. A 200 status records the next-page token and appends the parsed videos,
 * 201 shows the empty view on a refresh, and any other status, a parse failure or the httpErr
 * marker shows the error view. In every case the adapter is then notified and an exposure reporter
 * is attached to the list.
 */
package app.ui;

import android.view.View;

import com.zenlerel.tools.ExposureReporter;

import app.ui2.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.VideoItem;

// 应用结果的Runnable
public final class ApplyResultRunnable implements Runnable
{
    /**
     * Owning task; gives access to the fragment and tells whether this reply belongs to a refresh.
     */
    public final LoadVideosTask task;
    public final String result;
    
    public ApplyResultRunnable(LoadVideosTask task, String result)
    {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public final void run()
    {
        task.fragment.emptyView.setVisibility(View.GONE);
        task.fragment.errorView.setVisibility(View.GONE);
        // Items are cleared before parsing, so a refresh that fails leaves the list empty, with
        // the error view shown over it.
        if (task.refresh)
        {
            task.fragment.items.clear();
        }
        // The literal httpErr is checked before parsing because it is not JSON; any other text
        // goes to the JSON parser.
        if (!result.equals("httpErr"))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                int status = jsonObject.getInt("");
                if (status == 200)
                {
                    // 更新下一页标记
                    task.fragment.pageToken = jsonObject.optString("", "");
                    JSONArray videoArray = jsonObject.optJSONArray("");
                    // 解析视频列表
                    for (int i = 0; i < videoArray.length(); i++)
                    {
                        // Every field uses a required getter, so one missing or mistyped field
                        // throws JSONException and ends the loop; items added before it stay in
                        // the list.
                        VideoItem item = new VideoItem();
                        item.id = videoArray.getJSONObject(i).getString("");
                        item.name = videoArray.getJSONObject(i).getString("name");
                        item.cover = videoArray.getJSONObject(i).getString("cover");
                        item.maxResLevel = videoArray.getJSONObject(i).getInt("max_res_level");
                        item.creatorId = videoArray.getJSONObject(i).getString("creator_id");
                        item.creatorName = videoArray.getJSONObject(i).getString("creator_name");
                        item.creatorFace = videoArray.getJSONObject(i).getString("creator_face");
                        item.aspectRatio = (float) videoArray.getJSONObject(i).getDouble("aspect_ratio");
                        item.heat = videoArray.getJSONObject(i).getInt("heat");
                        item.price = (float) videoArray.getJSONObject(i).getDouble("price");
                        item.bought = videoArray.getJSONObject(i).getBoolean("bought");
                        task.fragment.items.add(item);
                    }
                    // 刷新列表时滚回顶部
                    if (task.refresh)
                    {
                        task.fragment.videoList.scrollToPosition(0);
                    }
                    // loading is reset to false only on this branch, after a 200 reply.
                    task.fragment.loading = false;
                }
                else if (status == 201)
                {
                    // 暂无内容
                    if (task.refresh)
                    {
                        task.fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    task.fragment.errorView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(jsonObject.getString(""));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                task.fragment.errorView.setVisibility(View.VISIBLE);
                ToastUtils.showToast("");
            }
        }
        else
        {
            task.fragment.errorView.setVisibility(View.VISIBLE);
        }
        //刷新视图
        task.fragment.adapter.notifyDataSetChanged();
        // 创建曝光报告器并检测曝光PV
        ExposureReporter reporter = new ExposureReporter();
        // A new reporter is attached after each reply, with a callback built from the fragment.
        reporter.attach(task.fragment.videoList, new SearchVideoExposureCallback(task.fragment));
    }
}
