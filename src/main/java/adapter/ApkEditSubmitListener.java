/*
 * Handles the confirm button of the package edit dialog. When the version, MD5 and size fields are
 * all non-empty, it starts an ApkEditTask thread with their text and the holder's current package
 * ID. Otherwise the click does nothing and the dialog stays open.
 */
package adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import util.InputUtils;

public final class ApkEditSubmitListener implements View.OnClickListener {
    public final ApkManageAdapter.ApkViewHolder viewHolder;
    public final AppCompatEditText versionInput;
    public final AppCompatEditText md5Input;
    public final AppCompatEditText sizeInput;

    public ApkEditSubmitListener(ApkManageAdapter.ApkViewHolder viewHolder, AppCompatEditText versionInput, AppCompatEditText md5Input, AppCompatEditText sizeInput) {
        this.viewHolder = viewHolder;
        this.versionInput = versionInput;
        this.md5Input = md5Input;
        this.sizeInput = sizeInput;
    }

    /**
     * 弹窗确定按钮点击事件
     *
     * @param view: 按钮
     */
    @Override
    public final void onClick(View view) {
        // The text is read at tap time, and InputUtils.textLength decides what counts as empty; an
        // empty field gives no feedback.
        if (InputUtils.textLength(this.versionInput) > 0 && InputUtils.textLength(this.md5Input) > 0 && InputUtils.textLength(this.sizeInput) > 0) {
            // 更新安装包信息任务线程，参数为安装包ID，新版本号，新MD5和新大小
            new Thread(new ApkEditTask(this.viewHolder, this.viewHolder.item.id, this.versionInput.getText().toString(), this.md5Input.getText().toString(), this.sizeInput.getText().toString())).start();
        }
    }
}
