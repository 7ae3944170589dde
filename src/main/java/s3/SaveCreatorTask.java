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
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("", activity.idText.getText().toString())
                    .put("", activity.nameEdit.getText().toString())
                    .put("", activity.signatureEdit.getText().toString())
                    .put("", activity.biliIdEdit.getText().toString())
                    .put("", activity.bindUserIdEdit.getText().toString())
                    .put("", activity.qqEdit.getText().toString());
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new JSONObject(result).getInt("") == 200) {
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
