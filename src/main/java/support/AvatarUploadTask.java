/*
 * Uploads the user's avatar: the file at imagePath is read in full, Base64-encoded without line
 * breaks and sent as image in a 用户:上传头像 request. The UI-thread step dismisses loadingDialog and
 * treats the reply httpErr as a network error. On status 200 it saves the returned face name under
 * face in the 用户 shared preferences, loads that image from the avatar base URL with a circle crop
 * into avatarView, and sends a local 用户信息刷新 broadcast. A non-200 status shows 备注, and an
 * unparsable reply shows a server error toast.
 */
package support;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.activity.UserInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.ui2.ToastUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Uploads the chosen image (base64) as the user's avatar. The backend answers with the new face
 * name, which is kept and shown.
 */
public final class AvatarUploadTask implements Runnable {
    public final UserInfoActivity activity;
    public final String imagePath;

    public AvatarUploadTask(UserInfoActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:上传头像");
        JSONObject data = new JSONObject();
        // Sized from File.length; readFully throws EOFException when fewer bytes are available,
        // and the request then goes out without 数据.
        byte[] bytes = new byte[(int) new File(imagePath).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(imagePath))) {
            in.readFully(bytes);
            data.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
            request.put("数据", data);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed first so the dialog closes on network errors and server errors alike.
                activity.loadingDialog.dismiss();
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") == 200) {
                        String face = obj.getJSONObject("数据").getString("face");
                        // apply() updates the in-memory preferences at once and writes them to
                        // disk in the background.
                        activity.getSharedPreferences("用户", Context.MODE_PRIVATE).edit().putString("face", face).apply();
                        Glide.with(activity).load("https://avatar-storage.example/face/" + face).centerCrop()
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(activity.avatarView);
                        Intent intent = new Intent();
                        intent.setAction("用户信息刷新");
                        // LocalBroadcastManager delivers only inside this app's process, to
                        // receivers registered for the 用户信息刷新 action.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    } else {
                        ToastUtils.showToast(obj.getString("备注"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}
