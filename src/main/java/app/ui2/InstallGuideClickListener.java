/*
 * Opens the install guide page in WebViewActivity when the dialog's install button is tapped, then
 * closes that dialog.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.WebViewActivity;

public final class InstallGuideClickListener implements View.OnClickListener {
  public final ComponentInfoDialog dialog;
  public InstallGuideClickListener(ComponentInfoDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent();
    // The page title and address travel under the extra keys 标题名称 and 网页地址.
    dialog.startActivity(intent.setClass(dialog.getActivity(),WebViewActivity.class).putExtra("标题名称", "小组件安装教程").putExtra("网页地址","http://help.example/component_install.html"));
    dialog.dismiss();
  }
}
