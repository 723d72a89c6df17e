/*
 * Preference listener that calls refreshFeed on the tabs fragment when module_video_json_version
 * or youtube_api_base_url changes, only while J() holds and both A and m_2 are false.
 */
package app.ui.video.context2;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class ModulePrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final VideoTabsFragment fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        VideoTabsFragment tabsFragment = this.fragment;
        String[] keys = {"module_video_json_version", "youtube_api_base_url"};
        if (tabsFragment.J() && !tabsFragment.A && !tabsFragment.m_2 && Arrays.asList(keys).contains(str)) {
            // The hashCode result is discarded; both branches below make the same refresh call,
            // and other keys never reach here.
            str.hashCode();
            if (str.equals("youtube_api_base_url")) {
                tabsFragment.refreshFeed();
            } else if (str.equals("module_video_json_version")) {
                tabsFragment.refreshFeed();
            }
        }
    }

    public ModulePrefsListener(VideoTabsFragment videoTabsFragment) {
        this.fragment = videoTabsFragment;
    }
}
