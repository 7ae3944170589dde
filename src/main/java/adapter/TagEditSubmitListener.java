/*
 * Checks the tag edit dialog when its submit button is clicked. If name, detail and weight are all
 * non-empty, it starts a TagUpdateTask on a new thread with the edited values. The intro field may
 * be left empty.
 */
package adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import util.InputUtils;

public final class TagEditSubmitListener implements View.OnClickListener {
    public final ManageTagAdapter.TagHolder holder;
    public final AppCompatEditText nameView;
    public final AppCompatEditText detailView;
    public final AppCompatEditText infoView;
    public final AppCompatEditText weightView;

    /**
     * weightView comes before infoView in this parameter list, matching the call in
     * TagDialogClickListener; swapping them at the call site would send the intro as the weight.
     */
    public TagEditSubmitListener(ManageTagAdapter.TagHolder holder, AppCompatEditText nameView, AppCompatEditText detailView, AppCompatEditText weightView, AppCompatEditText infoView) {
        this.holder = holder;
        this.nameView = nameView;
        this.detailView = detailView;
        this.infoView = infoView;
        this.weightView = weightView;
    }

    @Override
    public void onClick(View v) {
        if (InputUtils.textLength(nameView) > 0
                && InputUtils.textLength(detailView) > 0
                && InputUtils.textLength(weightView) > 0) {
            try {
                // parseInt runs before the thread is created, so a weight that is not a valid int
                // starts no task. For example, "99999999999" or a lone "-" passes the length check
                // but is dropped here with no message.
                new Thread(new TagUpdateTask(holder,
                        holder.item.id,
                        nameView.getText().toString(),
                        detailView.getText().toString(),
                        infoView.getText().toString(),
                        Integer.parseInt(weightView.getText().toString())
                )).start();
            } catch (NumberFormatException ignored) {
                // a weight too large for an int is not sent
            }
        }
    }
}
