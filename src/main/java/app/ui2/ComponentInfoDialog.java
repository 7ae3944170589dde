package app.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import d.q_2;

/**
 * Bottom sheet that shows a component's image, title and detail. Set imageRes, title and detail
 * before the view is bound.
 */
public class ComponentInfoDialog extends q_2 {
  //组件详情底部弹窗
  public AppCompatTextView installButton;
  public AppCompatImageView imageView;
  public AppCompatTextView titleView;
  public AppCompatTextView detailView;
  public String title;
  public String detail;
  public int imageRes;


  @Override
  public final View t(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is not attached here; the dialog attaches it.
    return inflater.inflate(com.zenlerel.R.layout.dialog_component_info, container, false);
  }

  @Override
  public final void C() {
    // The window animation is set before super.C() runs.
    e0.getWindow().setWindowAnimations(com.zenlerel.R.style.component_dialog_anim);
    super.C();
  }

  @Override
  public final Dialog U() {
    return new BottomSheetDialog(k(), com.zenlerel.R.style.dialog_bottom_sheet);
  }

  @Override
  public final void E(View view) {
    // The fields are read only here, so changing them later does not update the views.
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
