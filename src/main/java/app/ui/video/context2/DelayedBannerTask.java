/*
 * Runnable posted by BannerPrefsListener one second after the banner stops being hidden; it calls
 * loadAds only if J() holds, m_2 is false and PrefsHelper still reports the banner shown.
 */
package app.ui.video.context2;

import com.garlarex.app.utils.PrefsHelper;

public final class DelayedBannerTask implements Runnable {
    public final RelatedVideoFragment fragment;

    @Override
    public final void run() {
        RelatedVideoFragment relatedFragment = this.fragment;
        if (relatedFragment.J() && !relatedFragment.m_2 && !PrefsHelper.isTemporaryHideBanner(relatedFragment.y0())) {
            relatedFragment.loadAds();
        }
    }

    public DelayedBannerTask(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
