/*
 * Listens for preference changes and, for the key "toolbar_clicked", calls k0(0) on the
 * EntryListFragment's recyclerView.
 */
package app.ui.entries;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class ToolbarPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final EntryListFragment fragment;

    public ToolbarPrefsListener(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Scroll the list back to the top when the toolbar is clicked.
        final EntryListFragment fragment = this.fragment;
        final String[] keys = new String[]{"toolbar_clicked"};
        // Acts only while J() is true and both A and m_2 are false. Any other key is ignored, and
        // a null recyclerView skips the call.
        if (fragment.J() && !fragment.A && !fragment.m_2 && Arrays.asList(keys).contains(key)) {
            if ("toolbar_clicked".equals(key)) {
                if (fragment.recyclerView != null) {
                    fragment.recyclerView.k0(0);
                }
            }
        }
    }
}
