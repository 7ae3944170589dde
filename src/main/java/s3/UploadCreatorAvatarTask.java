/*
 * Reads and encodes the file the same way as UploadAvatarTask, but sends a 作者:修改作者头像 request that
 * also names the creator by the id shown in idText. On the UI thread it first dismisses
 * loadingDialog. A 200 status then sets result code 159 and shows the local file in avatarView;
 * anything else is shown raw in a long toast. The screen stays open after success.
 */
package s3;

import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenlerel.activity.CreatorEditActivity;
import com.zenlerel.tools.ApiClient;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads the picked picture as the edited creator's avatar, then closes the loading dialog. */
public final class UploadCreatorAvatarTask implements Runnable {
    public final CreatorEditActivity activity;
    public final String path;

    public UploadCreatorAvatarTask(CreatorEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "作者:修改作者头像");
        // The array length comes from File.length; readFully throws EOFException if fewer bytes
        // can be read, and the request then has no 数据.
        byte[] bytes = new byte[(int) new File(path).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(bytes);
            request.put("数据", new JSONObject().put("id", activity.idText.getText().toString())
                    .put("face", Base64.encodeToString(bytes, Base64.NO_WRAP)));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed before parsing so the dialog closes on every outcome.
                activity.loadingDialog.dismiss();
                try {
                    if (new JSONObject(result).getInt("状态码") == 200) {
                        activity.setResult(159);
                        Glide.with(activity).load(new File(path)).into(activity.avatarView);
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
