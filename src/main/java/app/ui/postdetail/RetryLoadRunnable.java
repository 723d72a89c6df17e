/*
 * Reloads the fragment's banner ad when run, but only while J() holds, m_2 is false and
 * PrefsHelper.isAdFree returns false for y0().
 */
package app.ui.postdetail;

import app.util.PrefsHelper;

public final class RetryLoadRunnable implements Runnable {
    public final WpPostFragment fragment;

    public RetryLoadRunnable(WpPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WpPostFragment fragment = this.fragment;
        if (fragment.J() && !fragment.m_2 && !PrefsHelper.isAdFree(fragment.y0())) {
            fragment.loadBannerAd();
        }
    }
}
