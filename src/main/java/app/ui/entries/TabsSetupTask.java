/*
 * Runs on the UI thread with the categories CategoriesLoadTask read: fills HomeFragment's pager with one
 * EntryListFragment a tab and titles the tabs. Home (position 1) gets the "All items" list first and
 * then one list a category; Bookmarks (position 2) gets the one bookmarked list, with the strip hidden.
 */
package app.ui.entries;

import android.view.View;

import com.garlarex.R;
import com.garlarex.app.data.model.feed.FeedCategory;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public final class TabsSetupTask implements Runnable {

    public final HomeFragment.FragmentHolder holder;
    public final List<FeedCategory> categories;

    public TabsSetupTask(HomeFragment.FragmentHolder holder, List<FeedCategory> categories) {
        this.holder = holder;
        this.categories = categories;
    }

    @Override
    public void run() {
        HomeFragment fragment = holder.ref.get();
        if (fragment == null || !fragment.J() || fragment.l() == null || fragment.viewPager == null) return;

        HomeFragment.HomeAdapter adapter = new HomeFragment.HomeAdapter(fragment);
        List<String> titles = new ArrayList<>();
        if (fragment.position == 2) {
            adapter.fragments.add(EntryListFragment.newInstance(2, 0, false));
            titles.add(fragment.E(R.string.nav_drawer_bookmarks));
        } else {
            adapter.fragments.add(EntryListFragment.newInstance(fragment.position, 0, false));
            titles.add(fragment.E(R.string.nav_drawer_all_items));
            if (categories != null) {
                for (FeedCategory category : categories) {
                    EntryListFragment list = EntryListFragment.newInstance(fragment.position, category.id, true);
                    list.g_4.putString("category_name", category.name);
                    adapter.fragments.add(list);
                    titles.add(category.name == null ? "" : category.name);
                }
            }
        }
        fragment.viewPager.setAdapter(adapter);
        new TabLayoutMediator(fragment.tabLayout, fragment.viewPager, (tab, i) -> tab.a(titles.get(i))).attach();
        fragment.tabLayout.setVisibility(adapter.getItemCount() <= 1 ? View.GONE : View.VISIBLE);
    }
}
