/*
 * On click, shares the post described by args through DetailFragment.share with the WHATSAPP
 * target, using the sheet's x0() as the context.
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

public final class ShareWhatsAppListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle args;

    public ShareWhatsAppListener(VideoContextSheet fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Bundle bundle = this.args;
        // Calling valueOf on WHATSAPP's own name returns that same constant.
        ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
        new DetailFragment().share(fragment.x0(), bundle, shareTarget);
    }
}
