/*
 * Hosts the entry search screen: it sets its own layout and toolbar, turns on the up arrow, and
 * adds an EntrySearchFragment into the content frame on first creation only. It wires up the
 * search view each time the options menu is prepared, and back finishes with the shared exit
 * animation.
 */
package com.garlarex.app.ui.activities.feed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;
import com.garlarex.app.ui.activities.BaseActivity;
import app.ui.entries.EntrySearchFragment;
import app.news.core.util.AppUtils;

public class EntrySearchActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        BackNavigation.onBack();
        AppUtils.finishWithAnimation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            getDelegate().setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Skipped after recreation because the fragment manager restores the fragment already
        // added.
        if (savedInstanceState == null) {
           FragmentManager fragmentManager = getSupportFragmentManager();
           FragmentTransaction t = fragmentManager.beginTransaction();
           Fragment f = new EntrySearchFragment();
           t.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
           t.replace(R.id.content_frame, f, null);
           t.commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, so the search view is set up again whenever the menu is
        // invalidated; a menu without the search item is left alone.
        MenuItem searchMenuItem = menu.findItem(R.id.action_search_view);
        if (searchMenuItem != null) {
            AppUtils.setupSearchView(this, searchMenuItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
