package app.ui.video.context2;

import androidx.annotation.NonNull;

import com.garlarex.app.utils.PrefsHelper;

/**
 * Refreshes only when the owner passes J(), is not already loading, and auto refresh is on.
 */
public final class RefreshRunnable implements Runnable {
    public final VideoRelatedFragment owner;

    public RefreshRunnable(@NonNull VideoRelatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoRelatedFragment owner = this.owner;
        if (owner.J() && !owner.isLoading && !PrefsHelper.isTemporaryHideBanner(owner.y0())) {
            owner.refresh();
        }
    }
}
