/*
 * Shows one component's image, title and detail text in a bottom sheet, with a button that leads
 * to the install guide. The caller fills title, detail and imageRes before the fragment's view is
 * created. onCreateDialog supplies the sheet, onCreateView inflates the layout, and onViewCreated
 * binds the views and pushes the stored values into them.
 */
package app.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.appcompat.app.AppCompatDialogFragment;

public class ComponentInfoDialog extends AppCompatDialogFragment {
  //组件详情底部弹窗
  public AppCompatTextView installButton;
  public AppCompatImageView imageView;
  public AppCompatTextView titleView;
  public AppCompatTextView detailView;
  /**
   * title, detail and imageRes are read only once, in onViewCreated, so changing them after the
   * view exists does not update what is shown.
   */
  public String title;
  public String detail;
  public int imageRes;


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment adds the returned view to the dialog itself.
    return inflater.inflate(com.zenlerel.R.layout.dialog_component_info, container, false);
  }

  @Override
  public final void onStart() {
    // The window animation is set before super.onStart() runs.
    getDialog().getWindow().setWindowAnimations(com.zenlerel.R.style.component_dialog_anim);
    super.onStart();
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    return new BottomSheetDialog(requireContext(), com.zenlerel.R.style.dialog_bottom_sheet);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    imageView = view.findViewById(com.zenlerel.R.id.小组件详情弹窗图片);
    titleView = view.findViewById(com.zenlerel.R.id.小组件详情弹窗标题);
    detailView = view.findViewById(com.zenlerel.R.id.小组件详情弹窗详情);
    installButton = view.findViewById(com.zenlerel.R.id.小组件详情弹窗设置到桌面);
    imageView.setImageResource(imageRes);
    titleView.setText(title);
    detailView.setText(detail);
    installButton.setOnClickListener(new InstallGuideClickListener(this));
  }


}
