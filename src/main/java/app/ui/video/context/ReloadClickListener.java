/*
 * Forwards every click to owner.reload(); the listener keeps no state of its own.
 */
package app.ui.video.context;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final MuvListFragment owner;

    public ReloadClickListener(MuvListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.refresh();
    }
}
