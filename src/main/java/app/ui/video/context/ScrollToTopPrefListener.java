/*
 * Listens for shared-preference changes and reacts only to the "toolbar_clicked" key. When the
 * fragment passes its J(), A and m_2 checks, it calls k0(0) on the fragment's recyclerView.
 */
package app.ui.video.context;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class ScrollToTopPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MuvListFragment fragment;

    public ScrollToTopPrefListener(MuvListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        MuvListFragment listFragment = this.fragment;
        String[] keys = {"toolbar_clicked"};
        // Scroll back to the top when the toolbar is clicked
        if (listFragment.J() && !listFragment.A && !listFragment.m_2
                && Arrays.asList(keys).contains(str) && "toolbar_clicked".equals(str)) {
            RecyclerView list = listFragment.recyclerView;
            if (list != null) {
                list.k0(0);
            }
        }
    }
}
