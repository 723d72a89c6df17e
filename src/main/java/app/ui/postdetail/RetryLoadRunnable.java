/*
 * Reloads the fragment's banner ad when run, but only while J() holds, m_2 is false and
 * PrefsHelper.isAdFree returns false for y0().
 */
package app.ui.postdetail;

import com.garlarex.app.utils.PrefsHelper;

public final class RetryLoadRunnable implements Runnable {
    public final WpPostFragment fragment;

    public RetryLoadRunnable(WpPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WpPostFragment fragment = this.fragment;
        if (fragment.J() && !fragment.m_2 && !PrefsHelper.isTemporaryHideBanner(fragment.y0())) {
            fragment.loadBannerAd();
        }
    }
}
