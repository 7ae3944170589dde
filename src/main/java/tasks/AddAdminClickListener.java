package tasks;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlerel.activity.ManageAdministratorActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.InputUtils;

/** Adds the administrator with the phone number and weight (type) typed into the add dialog. */
public final class AddAdminClickListener implements View.OnClickListener, Runnable {
    public final ManageAdministratorActivity activity;
    public final AppCompatEditText phoneInput;
    public final AppCompatEditText weightInput;

    public AddAdminClickListener(ManageAdministratorActivity activity, AppCompatEditText phoneInput, AppCompatEditText weightInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.weightInput = weightInput;
    }

    @Override
    public void onClick(View v) {
        if (InputUtils.textLength(phoneInput) > 0 && InputUtils.textLength(weightInput) > 0) {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneInput.getText().toString()).put("type", Integer.parseInt(weightInput.getText().toString()));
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
                        activity.addAdminDialog.cancel();
                        activity.loadAdmins();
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
