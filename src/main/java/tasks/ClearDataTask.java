package tasks;

import android.widget.Toast;

import com.zenlerel.activity.ManageActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server to clear the star-sky download records, then closes the loading dialog. */
public final class ClearDataTask implements Runnable {
    public final ManageActivity activity;

    public ClearDataTask(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String result = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.localDataHelper.dismiss();
                try {
                    if (new JSONObject(result).getInt("") == 200) {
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
