package com.garlarex.app.ui.activities;

import android.content.SharedPreferences;
import android.util.TypedValue;

import app.news.core.util.AppUtils;

/**
 * Keeps the main screen in step with the settings: the module switches show or hide their drawer
 * items, and a theme other than the one the screen was made in recreates it.
 */
public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final MainActivity activity;

    public PreferenceChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("theme_mode".equals(key)) {
            TypedValue light = new TypedValue();
            boolean isLight = activity.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true) && light.data != 0;
            if (isLight == AppUtils.isDarkTheme(activity)) {
                activity.recreate();
            }
        } else if ("enable_video_module".equals(key) || "enable_mub_module".equals(key) || "enable_muv_module".equals(key)) {
            activity.updateNavigationMenuVisibility();
        }
    }
}
