/*
 * Scrolls the post list back to position zero through RecyclerView.k0(0) whenever the shared
 * preference "toolbar_clicked" changes. It acts only while the fragment's J() holds and its A and
 * m_2 flags are both false.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class ToolbarPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PostListFragment fragment;
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        final PostListFragment owner;
        owner = this.fragment;
        final String[] relevantPrefs;
        relevantPrefs = new String[] { "toolbar_clicked" };
        // The array check and the switch both filter on the same single key, so handling another
        // key means adding it in both places.
        if (owner.J() && !owner.A && !owner.m_2 && Arrays.asList(relevantPrefs).contains(s)) {
            switch (s) {
                case  "toolbar_clicked": {
                    final RecyclerView recyclerView = owner.postList;

                    if (recyclerView != null) {
                        recyclerView.k0(0);
                    }
                    break;
                }
            }
        }
    }
    
    public ToolbarPrefListener(final PostListFragment fragment) {
        this.fragment = fragment;
    }
}
