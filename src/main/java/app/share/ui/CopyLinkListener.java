/*
 * Click handler for the copy-link option: passes x0() and the fragment's shareUri to
 * DetailFragment.shareVia, then closes the fragment's dialog if one is set.
 */
package app.share.ui;

import android.app.Dialog;
import android.view.View;

import app.share.target.ShareTarget;

public final class CopyLinkListener implements View.OnClickListener {
    public final DetailFragment detailFragment;

    public CopyLinkListener(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        DetailFragment detailFragment = this.detailFragment;
        // The valueOf and name() round trip yields COPY itself.
        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.COPY.name());
        detailFragment.shareVia(detailFragment.x0(), detailFragment.shareUri, shareTarget);
        // Read only after shareVia returns, so the dialog closes after the share call.
        Dialog dialog = detailFragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
