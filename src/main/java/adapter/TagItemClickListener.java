/*
 * Opens a cancelable three-entry menu dialog when a managed tag row is clicked.
 * TagDialogClickListener receives the chosen position and reaches the row's holder through this
 * listener's holder field.
 */
package adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenlerel.R;

//标签点击监听器
public final class TagItemClickListener implements View.OnClickListener {
    public final ManageTagAdapter.TagHolder holder;

    public TagItemClickListener(ManageTagAdapter.TagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity, R.style.NoShadowDialog);
        /*把列表子项文本数组传给弹窗*/
        String[] text = {"", "", ""};
        //给列表里的每一项设置点击监听器
        builder.setItems(text, new TagDialogClickListener(this));
        // Cancelable lets the user dismiss the menu without choosing anything, and then no
        // listener action runs.
        builder.setCancelable(true);
        //显示弹窗
        builder.create().show();
    }
}
