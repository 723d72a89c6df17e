/*
 * Preference listener that scrolls ItemListFragment's recyclerView back to position 0 whenever the
 * toolbar_clicked key changes.
 */
package app.ui.video.context2;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class ToolbarClickListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final VideoListFragment fragment;
    public ToolbarClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        final VideoListFragment fragment = this.fragment;
        final String[] keys = {"toolbar_clicked"};

        // Changes are ignored unless J() is true, A and m_2 are false, and the key is in the
        // accepted list, which holds only toolbar_clicked.
        if (!fragment.J() || fragment.A || fragment.m_2 || !Arrays.asList(keys).contains(key)) {
            return;
        }

        if ("toolbar_clicked".equals(key) && fragment.listView != null) {
            fragment.listView.k0(0);
        }
    }
}
