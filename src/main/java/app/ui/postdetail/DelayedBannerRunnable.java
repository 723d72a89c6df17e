/*
 * Runs after a delay and loads a YoutubeWpFragment's banner ads, but only if its state checks pass
 * and the temporary-hide preference is off at that moment.
 */
package app.ui.postdetail;

import com.garlarex.app.utils.PrefsHelper;

public final class DelayedBannerRunnable implements Runnable {

    public final YoutubeWpFragment presenter;

    public DelayedBannerRunnable(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The preference is read again here because it may have changed during the delay.
        if (presenter.J() && !presenter.m_2 && !PrefsHelper.isTemporaryHideBanner(presenter.y0())) {
            presenter.loadBannerAds();
        }
    }
}
