/*
 * When run, reloads banner ads on RelatedPostsFragment, but only if J() is true, m_2 is false and
 * PrefsHelper says the banner is not hidden.
 */
package com.main.app.ui.screens.postdetail.parts;

import com.garlarex.app.utils.PrefsHelper;

public final class DelayedRefreshRunnable implements Runnable {
    public final RelatedPostsFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        RelatedPostsFragment relatedPostsFragment = this.fragment;
        // These checks run at run time because BannerPrefListener posts this with a one-second
        // delay, during which the fragment state or the preference can change.
        if (relatedPostsFragment.J() && !relatedPostsFragment.m_2) {
            if (!PrefsHelper.isTemporaryHideBanner(relatedPostsFragment.y0())) {
                relatedPostsFragment.loadAds();
            }
        }
    }

    public DelayedRefreshRunnable(RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
