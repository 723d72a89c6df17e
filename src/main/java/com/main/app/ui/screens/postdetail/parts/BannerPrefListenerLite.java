/*
 * Handles the is_temporary_hide_banner preference for YoutubeMubFragment. A change destroys ads at
 * once when PrefsHelper reports the banner hidden. Otherwise it posts RetryRunnable to the main
 * looper to run one second later.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class BannerPrefListenerLite implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final YoutubeMubFragment fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        YoutubeMubFragment youtubeMubFragment = this.fragment;
        Objects.requireNonNull(youtubeMubFragment);
        // Other keys, including a null key, fall through with no effect.
        if (Arrays.asList(new String[]{"is_temporary_hide_banner"}).contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(youtubeMubFragment.y0())) {
                youtubeMubFragment.destroyAds();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(youtubeMubFragment), TimeUnit.MILLISECONDS.toMillis(1000L));
            }
        }
    }

    public BannerPrefListenerLite(YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
