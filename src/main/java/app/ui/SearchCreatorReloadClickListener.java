/*
 * Turns a click on the view it is attached to into a call to the owning RefreshableFragment's
 * reload method.
 */
package app.ui;

import android.view.View;

/** Click listener that reloads the owner fragment. */
public final class SearchCreatorReloadClickListener implements View.OnClickListener {
    public final RefreshableFragment owner;

    public SearchCreatorReloadClickListener(RefreshableFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.reload();
    }
}
