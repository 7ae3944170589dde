package adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import util.InputUtils;

public final class EditWeightClickListener implements View.OnClickListener {
    public final ManageAdministratorListAdapter.AdministratorViewHolder holder;
    public final AppCompatEditText weightInput;

    public EditWeightClickListener(ManageAdministratorListAdapter.AdministratorViewHolder holder, AppCompatEditText weightInput) {
        this.holder = holder;
        this.weightInput = weightInput;
    }

    @Override
    public void onClick(View v) {
        // Empty, non-numeric or out-of-range input is ignored. The update runs on a new thread,
        // off the click handler.
        if (InputUtils.textLength(weightInput) > 0) {
            try {
                new Thread(new ItemUpdateTask(holder, holder.item.id,
                        Integer.parseInt(weightInput.getText().toString()))).start();
            } catch (NumberFormatException ignored) {
                // a weight too large for an int is not sent
            }
        }
    }
}
