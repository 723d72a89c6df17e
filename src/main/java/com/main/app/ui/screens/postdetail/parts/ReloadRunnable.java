/*
 * Loads the category list from the application's repository and then hands it to a
 * TabsPopulateRunnable on the UI thread. The repository is read only if the referenced fragment is
 * still alive, J() holds and l() is non-null. Otherwise, or after any exception, null is passed
 * on, and the tabs fall back to a single dummy page.
 */
package com.main.app.ui.screens.postdetail.parts;

import app.common.core.database.entity.WordpressCategory;
import com.garlarex.app.MyApplication;

import java.util.List;

public final class ReloadRunnable implements Runnable {
    public final MubPostTabsFragment.FragmentRef fragmentRef;
    public final MubPostTabsFragment fragment;

    public ReloadRunnable(MubPostTabsFragment.FragmentRef fragmentRef, MubPostTabsFragment mubPostTabsFragment) {
        this.fragmentRef = fragmentRef;
        this.fragment = mubPostTabsFragment;
    }

    @Override
    public final void run() {
        MubPostTabsFragment.FragmentRef fragmentRef = this.fragmentRef;
        MubPostTabsFragment tabsFragment = this.fragment;
        List<WordpressCategory> categories;
        try {
            MubPostTabsFragment fragment = fragmentRef.fragmentRef.get()
;
            if (fragment != null && fragment.J() && fragment.l() != null) {
                categories = ((MyApplication) fragment.l().getApplicationContext()).getRepository().getMubCategories();
            } else {
                categories = null;
            }
        } catch (Exception e) {
            categories = null;
        }
        // Tabs are built on the UI thread
        try {
            // This check uses the fragment held directly rather than fragmentRef. It also skips
            // posting when the activity is finishing.
            if (tabsFragment.J() && tabsFragment.l() != null && !tabsFragment.l().isFinishing()) {
                tabsFragment.l().runOnUiThread(new TabsPopulateRunnable(fragmentRef, categories));
            }
        } catch (Exception e) {
        }
    }
}
