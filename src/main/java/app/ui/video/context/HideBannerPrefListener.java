/*
 * Listens only for the is_temporary_hide_banner key on RelatedPostsFragment. When the flag reads
 * true, ads are destroyed at once. When it reads false, BannerRefreshRunnable is posted to the
 * main looper one second later, and it re-checks the flag before loading.
 */
package app.ui.video.context;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class HideBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	public final RelatedPostsFragment host;

	public HideBannerPrefListener(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		RelatedPostsFragment fragment = host;

		String[] keys = {"is_temporary_hide_banner"};
		if (Arrays.asList(keys).contains(key)) {
			if ("is_temporary_hide_banner".equals(key)) {
				if (PrefsHelper.isTemporaryHideBanner(host.y0()))
					fragment.destroyAds();
				else {
					// A main-looper Handler makes the delayed task run on the UI thread whatever
					// thread the change arrived on.
					Handler handler = new Handler(Looper.getMainLooper());
					// toMillis on MILLISECONDS returns its input, so the delay is 1000 ms.
					long millis = TimeUnit.MILLISECONDS.toMillis(1000L);
					handler.postDelayed(
						new BannerRefreshRunnable(fragment), millis);
				}
			}
		}
	}
}
