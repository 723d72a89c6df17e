/*
 * Refreshes a PostDetailFragment's content whenever the "global_refresh" or
 * "entry_detail_font_size" preference changes.
 */
package app.ui.postdetail;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class PrefsRefreshListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final PostDetailFragment fragment;

    public PrefsRefreshListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The membership check comes first and is false for a null key, so key.equals below is
        // never called on null.
        if (Arrays.asList(new String[]{"global_refresh", "entry_detail_font_size"}).contains(key)) {
            if (key.equals("global_refresh") || key.equals("entry_detail_font_size")) {
                fragment.refreshContent();
            }
        }
    }
}
