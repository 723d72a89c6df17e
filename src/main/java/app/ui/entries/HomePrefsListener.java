/*
 * Rebuilds HomeFragment's tabs when the feed configuration changes: AppConfig.importModuleFeeds (and
 * the detail screens' settings returns) write "global_refresh" once the categories are replaced.
 */
package app.ui.entries;

import android.content.SharedPreferences;

public final class HomePrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final HomeFragment fragment;

    public HomePrefsListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("global_refresh".equals(key) && fragment.J() && !fragment.m_2 && fragment.viewPager != null) {
            fragment.runAsyncWork();
        }
    }
}
