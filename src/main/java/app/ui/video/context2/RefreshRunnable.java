/*
 * Loads the owner's banner ad only if three things hold: owner.J() is true, no ad has been
 * requested yet, and PrefsHelper does not report the banner as temporarily hidden.
 */
package app.ui.video.context2;

import androidx.annotation.NonNull;

import com.garlarex.app.utils.PrefsHelper;

public final class RefreshRunnable implements Runnable {
    public final RelatedVideoFragment2 owner;

    public RefreshRunnable(@NonNull RelatedVideoFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RelatedVideoFragment2 owner = this.owner;
        if (owner.J() && !owner.adRequested && !PrefsHelper.isTemporaryHideBanner(owner.y0())) {
            owner.loadBannerAd();
        }
    }
}
