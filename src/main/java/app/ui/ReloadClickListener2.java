package app.ui;

import android.view.View;

/** Click listener that reloads the owner fragment. */
public final class ReloadClickListener2 implements View.OnClickListener {
    public final RefreshableFragment owner;

    /**
     * Calls reload(), not refresh(), and leaves needsRefresh untouched.
     */
    public ReloadClickListener2(RefreshableFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.reload();
    }
}
