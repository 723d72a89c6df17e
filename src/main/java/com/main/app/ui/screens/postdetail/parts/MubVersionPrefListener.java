/*
 * Reloads the attached MubPostTabsFragment's posts when the shared preference
 * module_mub_json_version changes, but only while fragment.J() is true and both A and m_2 are
 * false.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class MubVersionPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MubPostTabsFragment fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        MubPostTabsFragment mubPostTabsFragment = this.fragment;
        String[] strArr = {"module_mub_json_version"};
        // The changed key must match exactly, so any other key, or a null key, never triggers a
        // reload.
        if (mubPostTabsFragment.J() && !mubPostTabsFragment.A && !mubPostTabsFragment.m_2 && Arrays.asList(strArr).contains(str) && "module_mub_json_version".equals(str)) {
            mubPostTabsFragment.reloadPosts();
        }
    }

    public MubVersionPrefListener(MubPostTabsFragment fragment) {
        this.fragment = fragment;
    }
}
