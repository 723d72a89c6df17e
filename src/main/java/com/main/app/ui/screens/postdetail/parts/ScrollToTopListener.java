/*
 * Listens for preference changes and, only when the changed key is "toolbar_clicked", calls k0(0)
 * on the owning PostListFragment2's recyclerView. Before doing so it checks that the fragment
 * passes J(), that its A flag and isLoading are both false, and that recyclerView is not null.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Scrolls the post list of {@link PostListFragment2} back to the first item when the
 * "toolbar_clicked" preference changes.
 */
public final class ScrollToTopListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final PostListFragment2 fragment;

    public ScrollToTopListener(PostListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key) {

        final PostListFragment2 fragment = this.fragment;
        // Only a change of "toolbar_clicked" scrolls the list back to the top.
        final List<String> mNewGoodKeys =
                Arrays.asList(new String[]{"toolbar_clicked"});

        // All tests are joined with &&, so evaluation stops at the first false one. A null key
        // fails both contains and equals, so the list is never touched for it.
        if (    fragment.J()
                && !fragment.A
                && !fragment.m_2
                && mNewGoodKeys.contains(key)
                && "toolbar_clicked".equals(key)
                && fragment.videoList != null) {

            fragment.videoList.k0(0);
        }
    }

}
