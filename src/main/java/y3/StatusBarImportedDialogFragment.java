package y3;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Tells the user that the theme's status bar is in the Huawei/Themes folder. */
public class StatusBarImportedDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage("状态栏已导入").setPositiveButton("确定", null).create();
    }
}
