/*
 * Reloads the host TagFollowFragment's tag follows by calling loadTagFollows(true) on each click.
 */
package app.ui;

import android.view.View;

public final class PlayListRefreshClickListener
    implements View.OnClickListener
{
    public final TagFollowFragment host;

    public PlayListRefreshClickListener(TagFollowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.loadTagFollows(true);
    }
}
