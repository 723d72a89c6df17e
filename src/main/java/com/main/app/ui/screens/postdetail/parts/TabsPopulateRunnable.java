/*
 * Builds the category tabs of MubPostTabsFragment, with one child list fragment per category, and
 * binds them to the view pager and the tab layout. ReloadRunnable posts it to the UI thread with
 * the list it fetched. It does nothing if the referenced fragment is gone, J() is false or l() is
 * null. Any exception during the build is swallowed and the pager stays as it was.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;

import app.common.core.database.entity.WordpressCategory;
import app.share.ui.DummyFragment;
import com.garlarex.R;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public final class TabsPopulateRunnable implements Runnable {
    public final MubPostTabsFragment.FragmentRef fragmentRef;
    public final List categories;

    public TabsPopulateRunnable(MubPostTabsFragment.FragmentRef fragmentRef, List list) {
        this.fragmentRef = fragmentRef;
        this.categories = list;
    }

    @Override
    public final void run() {
        MubPostTabsFragment.FragmentRef fragmentRef = this.fragmentRef;
        List categories = this.categories;
        try {
            MubPostTabsFragment fragment = fragmentRef.fragmentRef.get()
;
            if (fragment != null && fragment.J() && fragment.l() != null) {
                ArrayList titles = new ArrayList<>();
                MubPostTabsFragment.TabsPagerAdapter pagerAdapter = new MubPostTabsFragment.TabsPagerAdapter(fragment);
                if (categories != null && !categories.isEmpty()) {
                    // viewType 1 selects PostListFragment2 and any other value selects
                    // PostListFragment; both get the category bundle through D0.
                    for (WordpressCategory category : (List<WordpressCategory>) categories) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("module_id", category.id);
                        bundle.putString("cat_id", category.uniqueId);
                        bundle.putString("cat_id_exclude", category.exclude);
                        Fragment tabFragment;
                        if (category.isLinear == 1) {
                            tabFragment = new PostListFragment2();
                            tabFragment.D0(bundle);
                        } else {
                            tabFragment = new PostListFragment();
                            tabFragment.D0(bundle);
                        }
                        pagerAdapter.fragments.add(tabFragment);
                        String title = category.title;
                        // Exactly one title is added for each fragment, which keeps titles in step
                        // with pagerAdapter.fragments by index. A null or empty title becomes "",
                        // and "For You" in any letter case is replaced by the title_for_you
                        // string.
                        if (!TextUtils.isEmpty(title)) {
                            if (title.equalsIgnoreCase("For You")) {
                                title = fragment.E(R.string.title_for_you);
                            }
                        } else {
                            title = "";
                        }
                        titles.add(title);
                    }
                }
                // Keep the pager non-empty
                if (pagerAdapter.getItemCount() == 0) {
                    // A null or empty category list ends up here with a single DummyFragment and
                    // an empty title, so the pager holds one page.
                    DummyFragment dummyFragment = new DummyFragment();
                    pagerAdapter.fragments.add(dummyFragment);
                    titles.add("");
                }
                fragment.viewPager.setAdapter(pagerAdapter);
                if (!titles.isEmpty()) {
                    // TabTitleBinder looks titles up by tab position, so the order of titles must
                    // match the order of the pager's fragments.
                    new TabLayoutMediator(fragment.tabLayout, fragment.viewPager, new TabTitleBinder(titles)).attach();
                }
                HorizontalScrollView tabsView;
                int visibility;
                // The tab strip is shown only when there is more than one tab. For example, two
                // categories give two tabs and VISIBLE, while one category or the dummy fallback
                // gives GONE.
                if (fragment.tabLayout.getTabCount() > 1) {
                    tabsView = fragment.tabLayout;
                    visibility = View.VISIBLE;
                } else {
                    tabsView = fragment.tabLayout;
                    visibility = View.GONE;
                }
                tabsView.setVisibility(visibility);
            }
        } catch (Exception e) {
        }
    }
}
