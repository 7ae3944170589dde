/*
 * On every broadcast it receives, marks the owning RefreshableFragment as needing a refresh and
 * then calls its refresh method.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets the owner's refresh flag and refreshes it. */
public final class SearchCreatorRefreshReceiver extends BroadcastReceiver {
    public final RefreshableFragment owner;

    public SearchCreatorRefreshReceiver(RefreshableFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Set first, so the flag is already true when refresh() runs.
        owner.needsRefresh = true;
        owner.refresh();
    }
}
