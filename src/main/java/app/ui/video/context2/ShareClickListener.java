/*
 * Shares the host sheet's stored args through a new DetailFragment, with the host's x0() as the
 * first argument and the target always FACEBOOK.
 */
package app.ui.video.context2;

import android.os.Bundle;
import android.view.View;

import app.share.target.ShareTarget;
import app.share.ui.DetailFragment;

public final class ShareClickListener implements View.OnClickListener {
    public final VideoContextSheet host;
    public final Bundle args;

    public ShareClickListener(final VideoContextSheet host, final Bundle args) {
        this.host = host;
        this.args = args;
    }

    @Override
    public final void onClick(final View view) {
        final VideoContextSheet host = this.host;
        final Bundle args = this.args;

        // valueOf on a constant's own name returns that same constant, so the target is fixed at
        // FACEBOOK whatever the args hold.
        ShareTarget target = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());

        new DetailFragment().share(host.x0(), args, target);
    }
}
