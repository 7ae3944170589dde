/*
 * Builds a 作者:修改作者信息 request from the edit screen's fields and sends it with ApiClient.sendQuery
 * on the calling thread, then posts the outcome to the UI thread. A status code of 200 sets result
 * code 159 and closes the screen. Any other status, or a reply that is not JSON, shows the raw
 * reply as a long toast.
 */
package s3;

import android.widget.Toast;

import com.zenlerel.activity.CreatorEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Saves the edited creator; the screen closes once the server accepts it. */
public final class SaveCreatorTask implements Runnable {
    public final CreatorEditActivity activity;

    public SaveCreatorTask(CreatorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "作者:修改作者信息");
        JSONObject data = new JSONObject();
        // Each field is read as text, so an empty field is sent as an empty string rather than
        // left out.
        try {
            data.put("id", activity.idText.getText().toString())
                    .put("name", activity.nameEdit.getText().toString())
                    .put("signature", activity.signatureEdit.getText().toString())
                    .put("bili_id", activity.biliIdEdit.getText().toString())
                    .put("bind_user_id", activity.bindUserIdEdit.getText().toString())
                    .put("qq", activity.qqEdit.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returning on success keeps the toast below for failures only: a non-200
                    // status and an unparsable reply both fall through to it.
                    if (new JSONObject(result).getInt("状态码") == 200) {
                        // The result code is set before finish so the launching activity receives
                        // it.
                        activity.setResult(159);
                        activity.finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}
