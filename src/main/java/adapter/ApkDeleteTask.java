/*
 * Deletes one installation package on the server from a worker thread. The reply is handled on the
 * UI thread: a status of 200 removes the package from the adapter's list and redraws it. An
 * "httpErr" result, any other status or an unparsable reply is shown as a long toast of the raw
 * result text. The constructor snapshots the holder's current item, so the removal targets the
 * clicked package even if the holder is rebound to another row before the reply arrives.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkDeleteTask implements Runnable {

    // 保存当前安装包列表子项ViewHolder对象
    public final ApkManageAdapter.ApkViewHolder viewHolder;
    // 点击时的安装包，持有者在回复前可能换绑到别的行
    public final model.ApkInfo item;

    /**
     * Must be built on the UI thread at click time, because it copies viewHolder.item at that
     * moment.
     */
    public ApkDeleteTask(ApkManageAdapter.ApkViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.item = viewHolder.item;
    }

    @Override
    public final void run() {
        // 构造request约定数据
        JSONObject request = ApiClient.buildRequestJson(viewHolder.activity, "");
        // A JSONException while filling the body is only logged, so the request is still sent
        // without the fields that failed.
        JSONObject data = new JSONObject();
        try {
            // 1. 要删除的安装包ID
            data.put("", this.item.id);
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
                    try {
                        JSONObject data = new JSONObject(result);
                        // Any status other than 200 falls through to the toast, and the list is
                        // left unchanged.
                        if (data.getInt("") == 200) {
                            // 从列表中删除点击时的ApkInfo
                            viewHolder.adapter.items.remove(item);
                            // 通知更新列表
                            viewHolder.adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reaches here when the reply is not JSON or lacks an integer status
                        // field; the user sees the raw reply.
                        Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
