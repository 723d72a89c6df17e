// Stand-in for com.google.android.material.tabs.TabLayoutMediator, built on android-all: one tab per adapter
// item, titled by the TabConfigurationStrategy; selecting a tab moves the pager, a page change selects its
// tab, and an adapter change rebuilds the tabs. Attaching a new mediator to the same TabLayout detaches the
// previous one.
package com.google.android.material.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Map;
import java.util.WeakHashMap;

public final class TabLayoutMediator {
    private static final Map<TabLayout, TabLayoutMediator> ATTACHED = new WeakHashMap<>();
    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;
    private RecyclerView.Adapter<?> adapter;

    private final TabLayout.d_2 tabListener = new TabLayout.d_2() {
        @Override
        public void a(TabLayout.g_2 tab) {
            viewPager.d(tab.getPosition(), true);
        }

        @Override
        public void b(TabLayout.g_2 tab) {
        }

        @Override
        public void c(TabLayout.g_2 tab) {
        }
    };

    private final ViewPager2.e_2 pageCallback = new ViewPager2.e_2() {
        @Override
        public void c(int position) {
            TabLayout.g_2 tab = tabLayout.getTabAt(position);
            if (tab != null && tabLayout.getSelectedTabPosition() != position) {
                tabLayout.selectTab(tab);
            }
        }
    };

    /**
     * Only onChanged rebuilds the tabs; the real mediator also rebuilds on item range inserts,
     * removals, moves and changes, which leave the tabs stale here.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /**
     * Attaching the same mediator twice detaches and reattaches it here; the real attach throws
     * IllegalStateException when already attached.
     */
    public void attach() {
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        TabLayoutMediator previous = ATTACHED.put(tabLayout, this);
        if (previous != null) {
            previous.detach();
        }
        viewPager.b(pageCallback);
        tabLayout.b(tabListener);
        adapter.registerAdapterDataObserver(adapterObserver);
        populate();
    }

    private void detach() {
        viewPager.e.a.remove(pageCallback);
        tabLayout.I.remove(tabListener);
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        adapter = null;
    }

    private void populate() {
        tabLayout.removeAllTabs();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.g_2 tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab, false);
        }
        int current = Math.min(viewPager.getCurrentItem(), count - 1);
        if (current >= 0) {
            tabLayout.selectTab(tabLayout.getTabAt(current));
        }
    }

    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.g_2 tab, int position);
    }
}
