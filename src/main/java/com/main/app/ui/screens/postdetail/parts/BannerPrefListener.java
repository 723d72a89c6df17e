/*
 * Reacts to changes of the is_temporary_hide_banner preference for RelatedPostsFragment. When
 * PrefsHelper reports the banner hidden, ads are destroyed at once. Otherwise a reload is
 * scheduled one second later on the main thread through DelayedRefreshRunnable, which repeats its
 * own checks before loading.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class BannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final RelatedPostsFragment fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        RelatedPostsFragment relatedPostsFragment = this.fragment;
        Objects.requireNonNull(relatedPostsFragment);
        if (Arrays.asList(new String[]{"is_temporary_hide_banner"}).contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(relatedPostsFragment.y0())) {
                relatedPostsFragment.a1();

            } else {
                // TimeUnit.MILLISECONDS.toMillis(1000L) is simply 1000 ms. The posted Runnable
                // holds the fragment in its field until it runs.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(relatedPostsFragment), TimeUnit.MILLISECONDS.toMillis(1000L));
            }
        }
    }

    public BannerPrefListener(RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
