/*
 * Shows the app's settings screen. onCreate applies the theme, installs the toolbar as the action
 * bar with the up arrow enabled, and places a SettingsFragment in the settings container. The
 * fragment inflates the root preference XML itself, optionally narrows it to a nested screen named
 * by rootKey, and installs the result as its preference screen.
 */
package com.garlarex.app.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceInflater;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.garlarex.R;
import app.news.core.util.AppUtils;

public class SettingsActivity extends BaseActivity {

    public static class SettingsFragment extends PreferenceFragmentCompat {
        // Inflates the root preferences and installs them as this fragment's preference screen
        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            PreferenceManager preferenceManager = this.Y;
            if (preferenceManager == null) {
                // The preference manager must already exist, so calling this before super.onCreate
                // fails fast.
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = p();
            // While mNoCommit is true, default values written during inflation collect in the
            // manager's editor. The single apply() below writes them in one batch, and the flag is
            // then reset so later edits save normally.
            preferenceManager.mNoCommit = true;
            PreferenceInflater inflater = new PreferenceInflater(context, preferenceManager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            Preference inflated;
            try {
                // The finally block closes the XML parser even when inflation throws.
                inflated = inflater.inflate(xml, null);
            } finally {
                xml.close();
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) inflated;
            preferenceScreen.q(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.mEditor;
            if (editor != null) {
                editor.apply();
            }
            preferenceManager.mNoCommit = false;
            // A non-null rootKey must name a nested PreferenceScreen; a missing key or a key for a
            // plain preference throws.
            if (rootKey != null) {
                Preference root = preferenceScreen.I(rootKey);
                if (!(root instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
                preferenceScreen = (PreferenceScreen) root;
            }
            PreferenceManager currentManager = this.Y;
            PreferenceGroup currentScreen = currentManager.mPreferenceScreen;
            // Installing the screen that is already current does nothing: preferenceScreen becomes
            // null, so no message is sent.
            if (preferenceScreen != currentScreen) {
                if (currentScreen != null) {
                    currentScreen.u();
                }
                currentManager.mPreferenceScreen = preferenceScreen;
            } else {
                preferenceScreen = null;
            }
            if (preferenceScreen != null) {
                this.a0 = true;
                // Checking hasMessages first keeps at most one message 1 queued at a time.
                if (this.b0 && !this.d0.hasMessages(1)) {
                    this.d0.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        AppUtils.applyTheme(this, false);
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            getDelegate().y(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.settings, new SettingsFragment(), null);
        transaction.commit();
    }
}
