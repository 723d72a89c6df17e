/*
 * On click, opens a DetailFragment for the VideoContextFragment, passing x0(), the bundle captured
 * at construction and the FACEBOOK share target.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

import java.util.Objects;

public final class ShareDialogClickListener implements View.OnClickListener {
    public final VideoContextFragment fragment;
    public final Bundle bundle;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Bundle bundle = this.bundle;
        Objects.requireNonNull(fragment);
        // valueOf on the constant's own name returns FACEBOOK itself, so the target is always the
        // same, whatever the bundle holds.
        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
        new DetailFragment().share(fragment.x0(), bundle, shareTarget);
    }

    public ShareDialogClickListener(VideoContextFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }
}
