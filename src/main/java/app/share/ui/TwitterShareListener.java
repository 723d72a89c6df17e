/*
 * Click handler for the Twitter option: passes x0() and the fragment's shareUri to
 * DetailFragment.shareVia, then closes the fragment's dialog if one is set.
 */
package app.share.ui;

import android.app.Dialog;
import android.view.View;

import app.share.target.ShareTarget;

public final class TwitterShareListener implements View.OnClickListener {
    public final DetailFragment detailFragment;

    public TwitterShareListener(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        DetailFragment detailFragment = this.detailFragment;
        // The valueOf and name() round trip yields TWITTER itself.
        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.TWITTER.name());
        detailFragment.shareVia(detailFragment.x0(), detailFragment.shareUri, shareTarget);
        // Read only after shareVia returns, so the dialog closes after the share call.
        Dialog dialog = detailFragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
