/*
 * Click handler that shares the bundle captured at construction to the WHATSAPP share target
 * through a new DetailFragment, passing the sheet's x0() result first.
 */
package app.ui.video.context2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

import java.util.Objects;

public final class ShareWhatsAppListener implements View.OnClickListener {
    public final Bundle bundle;
    public final VideoContextSheet sheet;

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.sheet;
        Bundle bundle = this.bundle;
        Objects.requireNonNull(fragment);
        // The target is looked up with valueOf on its own name, which yields the same WHATSAPP
        // constant.
        new DetailFragment().share(fragment.x0(), bundle, ShareTarget.valueOf(ShareTarget.WHATSAPP.name()));
    }

    public ShareWhatsAppListener(VideoContextSheet videoContextSheet, Bundle bundle) {
        this.sheet = videoContextSheet;
        this.bundle = bundle;
    }
}
