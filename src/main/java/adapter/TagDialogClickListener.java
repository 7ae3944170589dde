/*
 * Acts on the entry chosen in the three-entry menu that TagItemClickListener shows for a managed
 * tag. Entry 0 opens the tag info screen with the tag id. Entry 1 opens an edit dialog filled from
 * the item. Entry 2 starts a TagDeleteTask on a new thread. The edit dialog is stored on the
 * holder so that TagUpdateTask can close it after a successful update.
 */
package adapter;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.zenlerel.activity.TagInfoActivity;

public final class TagDialogClickListener implements DialogInterface.OnClickListener {
    public final TagItemClickListener itemListener;

    public TagDialogClickListener(TagItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based position of the tapped menu entry.
        if (which == 0) {
            Intent intent = new Intent();
            intent.setClass(itemListener.holder.activity, TagInfoActivity.class);
            intent.putExtra("", itemListener.holder.item.id);
            itemListener.holder.activity.startActivity(intent);
        }
        //编辑
        else if (which == 1) {
            ManageTagAdapter.TagHolder h = itemListener.holder;
            AlertDialog.Builder builder = new AlertDialog.Builder(h.activity);
            builder.setView(R.layout.dialog_edit_tag);
            h.dialog = builder.create();
            // show() must come before the findViewById calls, because an AlertDialog built from a
            // layout only inflates its content when shown; looked up earlier, the views would be
            // null.
            h.dialog.show();

            AppCompatTextView idView = h.dialog.findViewById(R.id.标签编辑弹窗id);
            AppCompatEditText nameView = h.dialog.findViewById(R.id.标签编辑弹窗名称);
            AppCompatEditText detailView = h.dialog.findViewById(R.id.标签编辑弹窗详情);
            AppCompatEditText infoView = h.dialog.findViewById(R.id.标签编辑弹窗介绍);
            AppCompatEditText weightView = h.dialog.findViewById(R.id.标签编辑弹窗权重);
            AppCompatButton submitButton = h.dialog.findViewById(R.id.标签编辑弹窗确定);

            idView.setText(h.item.id);
            nameView.setText(h.item.name);
            // The detail field is filled from info and the intro field from describes;
            // TagEditSubmitListener and TagUpdateTask send them back in the same pairing.
            detailView.setText(h.item.info);
            infoView.setText(h.item.describes);
            // Concatenation turns the int weight into its decimal text; passing the int itself to
            // setText would be taken as a string resource id.
            weightView.setText(h.item.weight + "");
            idView.setOnClickListener(new TagCopyClickListener(h));
            submitButton.setOnClickListener(new TagEditSubmitListener(h,nameView,detailView,weightView,infoView));
        }
        else if (which == 2) {
            new Thread(new TagDeleteTask(itemListener.holder)).start();
        }
    }
}
