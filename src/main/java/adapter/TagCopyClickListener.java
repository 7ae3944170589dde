/*
 * Copies the bound tag's id to the system clipboard as plain text and shows a toast.
 * TagDialogClickListener attaches it to the id field of the tag edit dialog.
 */
package adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.ui2.ToastUtils;

public final class TagCopyClickListener implements View.OnClickListener {
    public final ManageTagAdapter.TagHolder holder;

    public TagCopyClickListener(ManageTagAdapter.TagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the content that gets pasted is the id.
        ClipData clipData = ClipData.newPlainText("Name", holder.item.id);
        cm.setPrimaryClip(clipData);
        // The toast is shown without checking the clipboard call, which gives no result to check.
        ToastUtils.showToast("");
    }
}
