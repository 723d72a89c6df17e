/*
 * Same behaviour for RelatedPostsAltFragment: when is_temporary_hide_banner reads true, ads are
 * destroyed immediately. When it reads false, DelayedRefreshRunnable is posted to the main looper
 * and runs one second later, checking the flag again so a quick re-hide does not reload ads.
 */
package app.ui.video.context;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class HideBannerPrefListenerAlt implements SharedPreferences.OnSharedPreferenceChangeListener {

	public final RelatedMuvFragment host;

	public HideBannerPrefListenerAlt(RelatedMuvFragment host) {
		this.host = host;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		RelatedMuvFragment fragment = host;

		String[] keys = {"is_temporary_hide_banner"};
		if (Arrays.asList(keys).contains(key)) {
			if ("is_temporary_hide_banner".equals(key)) {
				if (PrefsHelper.isTemporaryHideBanner(host.y0()))
					fragment.releaseAds();
				else {
					// The main looper is used so the posted task runs on the UI thread.
					Handler handler = new Handler(Looper.getMainLooper());
					// MILLISECONDS.toMillis is the identity, giving a 1000 ms delay.
					long millis = TimeUnit.MILLISECONDS.toMillis(1000L);
					handler.postDelayed(
						new DelayedRefreshRunnable(fragment), millis);
				}
			}
		}
	}
}
