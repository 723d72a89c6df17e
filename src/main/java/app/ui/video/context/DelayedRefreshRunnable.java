/*
 * Posted one second after the hide-banner flag clears. Loads ads on RelatedPostsAltFragment only
 * if J() holds, m_2 is false and the flag is still off.
 */
package app.ui.video.context;

import com.garlarex.app.utils.PrefsHelper;

public final class DelayedRefreshRunnable implements Runnable {

	public final RelatedMuvFragment host;

	public DelayedRefreshRunnable(RelatedMuvFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		RelatedMuvFragment fragment = host;
		if (fragment.J() &&
			!fragment.m_2 &&
			!PrefsHelper.isTemporaryHideBanner(fragment.y0()))
			fragment.loadBannerAd();
	}
}
