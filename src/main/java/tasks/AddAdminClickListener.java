/*
 * Acts as both the add dialog's click handler and its background job. A click with both fields
 * non-empty starts a thread on this same object. Its run sends "管理员:添加管理员" with the phone text,
 * and with the weight parsed to an int under "type", then reports on the UI thread. A 状态码 of 200
 * cancels addAdminDialog and reloads the list through loadAdmins, and any other code toasts the
 * server's 备注. An answer that is not JSON toasts 网络错误 for "httpErr" and 服务器错误 otherwise.
 */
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
        // An empty field is ignored silently: no thread starts and nothing is shown. Each click
        // that passes starts a new thread.
        if (InputUtils.textLength(phoneInput) > 0 && InputUtils.textLength(weightInput) > 0) {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "管理员:添加管理员");
        JSONObject data = new JSONObject();
        try {
            // The fields are read on the worker thread when run starts, not at click time.
            data.put("phone", phoneInput.getText().toString()).put("type", Integer.parseInt(weightInput.getText().toString()));
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // Returning here skips the UI callback, so the dialog stays open and no message
            // appears.
            return; // a weight too large for an int is not sent
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.getInt("状态码") == 200) {
                        activity.addAdminDialog.cancel();
                        activity.loadAdmins();
                        return;
                    }
                    Toast.makeText(activity, answer.getString("备注"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This path covers both a body that is not JSON, such as "httpErr", and a JSON
                    // answer lacking 状态码 or 备注.
                    Toast.makeText(activity, result.equals("httpErr") ? "网络错误" : "服务器错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
