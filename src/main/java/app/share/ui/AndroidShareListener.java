/*
 * Click handler for the generic "more" option: passes x0() and the fragment's shareUri to
 * DetailFragment.shareVia, then closes the fragment's dialog if present.
 */
package app.share.ui;

import android.app.Dialog;
import android.view.View;

import app.share.target.ShareTarget;

public final class AndroidShareListener implements View.OnClickListener {
    public final DetailFragment detailFragment;

    public AndroidShareListener(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        DetailFragment detailFragment = this.detailFragment;
        // The valueOf and name() round trip yields ANDROID itself.
        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.ANDROID.name());
        detailFragment.shareVia(detailFragment.x0(), detailFragment.shareUri, shareTarget);
        // Read only after shareVia returns, so the dialog closes after the share call.
        Dialog dialog = detailFragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
