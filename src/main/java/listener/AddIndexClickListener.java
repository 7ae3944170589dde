package listener;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlerel.activity.ManageWallpaperIndexActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.InputUtils;

/** Adds an entry to the screen's wallpaper index (video or image) from the add dialog. */
public final class AddIndexClickListener implements View.OnClickListener, Runnable {
    public final ManageWallpaperIndexActivity activity;
    public final AppCompatEditText nameInput;
    public final AppCompatEditText typeInput;
    public final AppCompatEditText weightInput;
    public final AppCompatEditText tagIdInput;

    public AddIndexClickListener(ManageWallpaperIndexActivity activity, AppCompatEditText nameInput, AppCompatEditText typeInput, AppCompatEditText weightInput, AppCompatEditText tagIdInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.typeInput = typeInput;
        this.weightInput = weightInput;
        this.tagIdInput = tagIdInput;
    }

    @Override
    public void onClick(View v) {
        if (InputUtils.textLength(nameInput) > 0 && InputUtils.textLength(typeInput) > 0 && InputUtils.textLength(weightInput) > 0 && InputUtils.textLength(tagIdInput) > 0) {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("name", nameInput.getText().toString()).put("type", typeInput.getText().toString()).put("tag_id", tagIdInput.getText().toString()).put("weight", Integer.parseInt(weightInput.getText().toString()));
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
                        activity.indexDialog.cancel();
                        activity.loadWallpapers();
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
