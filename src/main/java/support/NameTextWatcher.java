package support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows how many of the 8 characters the name uses, and hides the last error under the box.
 */
public final class NameTextWatcher implements TextWatcher {
    public final TextView countText;
    public final TextView tipText;

    public NameTextWatcher(TextView countText, TextView tipText) {
        this.countText = countText;
        this.tipText = tipText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        countText.setText(s.length() + "/8");
        tipText.setVisibility(View.GONE);
    }
}
