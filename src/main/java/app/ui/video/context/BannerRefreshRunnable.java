/*
 * Task posted by HideBannerPrefListener. It loads ads only if J() is true, m_2 is false and the
 * temporary banner hide is still off, because the flag may flip during the delay.
 */
package app.ui.video.context;

import com.garlarex.app.utils.PrefsHelper;

public final class BannerRefreshRunnable implements Runnable {

	public final RelatedPostsFragment host;

	public BannerRefreshRunnable(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		RelatedPostsFragment fragment = host;
		if (fragment.J() &&
			!fragment.m_2 &&
			!PrefsHelper.isTemporaryHideBanner(fragment.y0()))
			fragment.loadAds();
	}
}
