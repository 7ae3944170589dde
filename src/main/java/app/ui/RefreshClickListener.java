package app.ui;

import android.view.View;

/** Click listener that refreshes the owner fragment. */
public final class RefreshClickListener implements View.OnClickListener {
    public final FindIndexItemFragment owner;

    /**
     * Calls loadData(true) like RefreshListener, so a tap and a swipe refresh alike.
     */
    public RefreshClickListener(FindIndexItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.loadData(true);
    }
}
