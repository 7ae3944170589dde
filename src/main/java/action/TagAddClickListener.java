/*
 * Serves as the add-tag dialog's click handler and as the worker that click starts. A click starts
 * the worker only when name, detail and weight are non-empty. The worker sends 标签:添加标签 with name,
 * info, describes and an integer weight, then on the UI thread cancels the dialog and reloads the
 * tag list when the status is 200. Other statuses show the server's 备注 in a long toast, and
 * unreadable replies show a network or server error.
 */
package action;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlerel.activity.ManageTagActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.InputUtils;

/** Adds a tag with the name, detail (info), introduction (describes) and weight typed into the add dialog. */
public final class TagAddClickListener implements View.OnClickListener, Runnable {
    public final ManageTagActivity activity;
    public final AppCompatEditText nameInput;
    public final AppCompatEditText detailInput;
    public final AppCompatEditText weightInput;
    public final AppCompatEditText introInput;

    public TagAddClickListener(ManageTagActivity activity, AppCompatEditText nameInput, AppCompatEditText detailInput, AppCompatEditText weightInput, AppCompatEditText introInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.detailInput = detailInput;
        this.weightInput = weightInput;
        this.introInput = introInput;
    }

    @Override
    public void onClick(View v) {
        // introInput is not part of this check, so an empty introduction is sent as an empty
        // string.
        if (InputUtils.textLength(nameInput) > 0 && InputUtils.textLength(detailInput) > 0 && InputUtils.textLength(weightInput) > 0) {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "标签:添加标签");
        JSONObject data = new JSONObject();
        try {
            // The detail text goes under info and the introduction under describes. The weight is
            // parsed with Integer.parseInt, so "10" is sent as the JSON number 10 and "-3" as -3.
            data.put("name", nameInput.getText().toString()).put("info", detailInput.getText().toString()).put("describes", introInput.getText().toString()).put("weight", Integer.parseInt(weightInput.getText().toString()));
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is fetched on the worker thread; parsing and all UI work happen inside
        // runOnUiThread below.
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.getInt("状态码") == 200) {
                        // The dialog closes before refreshTags, so the reload happens with the
                        // dialog already gone.
                        activity.dialog.cancel();
                        activity.refreshTags();
                        return;
                    }
                    Toast.makeText(activity, answer.getString("备注"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The literal reply httpErr shows 网络错误; any other reply that is not JSON, or
                    // lacks 状态码 or 备注, shows 服务器错误.
                    Toast.makeText(activity, result.equals("httpErr") ? "网络错误" : "服务器错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
