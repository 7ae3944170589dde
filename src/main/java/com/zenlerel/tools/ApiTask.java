package com.zenlerel.tools;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * One request to the backend, run on its own thread: data() goes under "数据" to path, and the
 * answer comes back on the UI thread, to onSuccess for 状态码 200, else its 备注 is shown. onDone
 * follows every answer.
 */
public abstract class ApiTask<A extends Activity> implements Runnable {
    public final A activity;
    public final String path;

    public ApiTask(A activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public abstract JSONObject data() throws JSONException;

    public abstract void onSuccess(JSONObject answer) throws JSONException;

    public void onDone() {
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, path);
        try {
            request.put("数据", data());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String answer = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!answer.equals("httpErr")) {
                    try {
                        JSONObject object = new JSONObject(answer);
                        if (object.getInt("状态码") == 200) {
                            onSuccess(object);
                        } else {
                            ToastUtils.showToast(object.getString("备注"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("服务器错误");
                    }
                } else {
                    ToastUtils.showToast("网络错误");
                }
                onDone();
            }
        });
    }
}
