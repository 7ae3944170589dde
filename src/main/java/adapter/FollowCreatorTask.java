/*
 * Sends 作者:关注作者 with the holder's current creator id and, on status 200, posts a UI task that
 * marks the item followed and restyles the button. A network failure, reported as the reply
 * httpErr, shows 网络错误. A non-200 status shows the server's 备注, and any exception while parsing
 * shows 服务器错误. followRunning is cleared at the end of run in every one of these outcomes.
 */
package adapter;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import app.ui2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

//关注创作者请求任务
public final class FollowCreatorTask implements Runnable {
    public final CreatorInfoAdapter.ItemHolder holder;

    public FollowCreatorTask(CreatorInfoAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        String url = "作者:关注作者";
        JSONObject json = ApiClient.buildRequestJson(holder.activity, url);
        JSONObject data = new JSONObject();
        try {
            // The id is read when the task runs, so it belongs to the item bound to the holder at
            // that moment.
            data.put("id", holder.item.id);
            json.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String err = "httpErr";
        String response = ApiClient.sendQuery(json.toString());
        //响应为空
        if (response.equals(err)) {
            ToastUtils.showToastOnUiThread(holder.activity, "网络错误");
        }
        //服务器代码判定
        else {
            try {
                // Parsing happens here on the worker; only the view changes below go to the UI
                // thread.
                JSONObject obj = new JSONObject(response);
                //成功
                if (obj.getInt("状态码") == 200) {
                    holder.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The item's flag is set along with the view, so a later bind of this
                            // item shows the followed state too.
                            holder.item.followed = true;
                            holder.followView.setText("已关注");
                            holder.followView.setBackgroundResource(R.drawable.tag_and_creator_list_follow_none_bg);
                        }
                    });
                }
                //失败
                else {
                    ToastUtils.showToastOnUiThread(holder.activity, obj.getString("备注"));
                }
            } catch (Exception e) {
                //服务器返回的数据出现问题
                ToastUtils.showToastOnUiThread(holder.activity, "服务器错误");
            }
        }
        // This is reset on the worker thread after the toast or UI update has been posted,
        // including after network and parse failures.
        holder.followRunning = false;
    }
}
