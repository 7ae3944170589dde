/*
 * Changes one administrator's type on the server from a worker thread. On the UI thread, a 200
 * reply closes the holder's dialog. It then either removes the entry at the holder's position,
 * when the new type is 0 or below, or sets that entry's type, and redraws the list. The holder's
 * position is read when the reply arrives, not when the task is built. An "httpErr" result, a
 * non-200 status or an unparsable reply is shown as a long toast of the raw text.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemUpdateTask implements Runnable {
    public final ManageAdministratorListAdapter.AdministratorViewHolder viewHolder;
    public final String user_id;
    public final int new_type;

    public ItemUpdateTask(ManageAdministratorListAdapter.AdministratorViewHolder viewHolder, String user_id, int new_type) {
        this.viewHolder = viewHolder;
        this.user_id = user_id;
        this.new_type = new_type;
    }

    @Override
    public final void run() {
        JSONObject request = ApiClient.buildRequestJson(viewHolder.activity, "");
        JSONObject data = new JSONObject();
        try {
            // The type is sent as an integer under "type". A JSONException is only logged, and the
            // request is sent anyway.
            data.put("", this.user_id).put("type", this.new_type);
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送JSON编码后的请求信息
        final String result = ApiClient.sendQuery(request.toString());
        // 处理结果
        viewHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 接口调用失败
                if (result.equals("httpErr")) {
                    Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                } else {
                    // 接口调用成功
                    try {
                        JSONObject data = new JSONObject(result);
                        // Only a status of 200 counts as success; every other value is toasted as
                        // the raw reply.
                        if (data.getInt("") == 200) {
                            // 关闭弹窗
                            viewHolder.dialog.cancel();
                            // For example, new_type 0 or -1 drops the row, while 2 keeps it and
                            // stores 2 as its type.
                            if (new_type <= 0) {
                                // 如果新管理员权限 小于等于 0 说明该管理员被移除，列表中删除
                                viewHolder.adapter.admins.remove(viewHolder.position);
                            } else {
                                // 更新新管理员权限
                                viewHolder.adapter.admins.get(viewHolder.position).type = new_type;
                            }
                            // 通知更新列表
                            viewHolder.adapter.notifyDataSetChanged();
                        } else {
                            // 接口调用成功，后台处理失败
                            Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON, or lacks an integer status, is reported with
                        // its raw text and leaves the dialog open.
                        Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
