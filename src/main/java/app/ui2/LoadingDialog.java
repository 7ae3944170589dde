/*
 * Wraps a plain Dialog that shows a loading layout with a changeable message; show, setMessage and
 * dismiss pass straight through to the dialog and its text view.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zenlerel.R;

public final class LoadingDialog {

  public final Dialog dialog;
  public final TextView messageView;


  public LoadingDialog(Activity activity) {
    Dialog dialog = new Dialog(activity, R.style.progress_dialog);
    dialog.setContentView(R.layout.dialog_loading);

    // The transparent window background leaves only the layout's own drawing visible; not
    // cancelable, so only dismiss() closes it.
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setCancelable(false);
    this.messageView = dialog.findViewById(R.id.id_tv_loadingmsg);
    this.dialog = dialog;
  }

  public final void dismiss() {
    dialog.dismiss();
  }

  public final void setMessage(String text) {
    messageView.setText(text);
  }

  public final void show() {
    dialog.show();
  }
}
