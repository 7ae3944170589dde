/*
 * Unfollows a tag from a worker thread. It builds a request with ApiClient, nests the item id in a
 * data object, sends it and reads the JSON reply. A 200 status marks the item as not followed and
 * restores the follow button style on the UI thread. Any other status, a reply equal to err, or an
 * unreadable reply ends in a toast. unfollowRunning, set by LoginOrFollowClickListener before this
 * task starts, is cleared at the end so a later click can unfollow again.
 */
package adapter;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import app.ui2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnfollowTask implements Runnable{
    public final TagFollowAdapter.ItemHolder holder;

    public UnfollowTask(TagFollowAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        String url = "";
        JSONObject json = ApiClient.buildRequestJson(holder.activity, url);
        JSONObject data = new JSONObject();
        try {
            data.put("", holder.item.id);
            // A JSONException is only logged, so the request is still sent with whatever fields
            // were added.
            json.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String err = "";
        String response = ApiClient.sendQuery(json.toString());
        //响应为空
        if (response.equals(err)) {
            ToastUtils.showToastOnUiThread(holder.activity, "");
        }
        //服务器代码判定
        else {
            try {
                // Parsing, getInt and getString throw on malformed JSON or a missing key; the
                // broad catch reports all of these with one toast.
                JSONObject obj = new JSONObject(response);
                //成功
                if (obj.getInt("") == 200) {
                    // The item flag and the button are changed on the UI thread because Android
                    // views must only be touched there.
                    holder.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.item.following = false;
                            holder.followView.setText("");
                            holder.followView.setBackgroundResource(R.drawable.tag_and_creator_list_follow_bg);
                        }
                    });
                }
                //失败
                else {
                    ToastUtils.showToastOnUiThread(holder.activity, obj.getString(""));
                }
            } catch (Exception e) {
                //服务器返回的数据出现问题
                ToastUtils.showToastOnUiThread(holder.activity, "服务器错误");
            }
        }
        // Reached after success and after each handled failure. This happens on the worker thread,
        // possibly before the posted UI update has run.
        holder.unfollowRunning = false;
    }
}
