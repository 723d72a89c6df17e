/*
 * Runs on the UI thread to turn the loaded MuvCategory list into pager pages and tab titles for
 * MuvTabsFragment. Each category gets one MuvListFragment carrying module_id, cat_id and
 * cat_id_exclude, and its title is added in the same order. An empty result gets a DummyFragment
 * page. Any exception is swallowed, so a failure just stops the update partway.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.core.database.entity.MuvCategory;
import app.share.ui.DummyFragment;
import com.garlarex.R;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public final class TabsPopulateRunnable implements Runnable {

	public final MuvTabsFragment.FragmentRef holder;
	public final List<MuvCategory> tabs;

	public TabsPopulateRunnable(
		MuvTabsFragment.FragmentRef holder, List<MuvCategory> tabs) {
		this.holder = holder;
		this.tabs = tabs;
	}

	@Override
	public void run() {
		MuvTabsFragment fragment;
		try {
			fragment = holder.fragmentRef.get();
			// Stops when holder.fragmentRef is empty, J() is false or l() is null.
			if (fragment == null ||
				!fragment.J() ||
				fragment.l() == null) return;

			List<String> titles = new ArrayList<>();
			MuvTabsFragment.TabPagerAdapter adapter =
				new MuvTabsFragment.TabPagerAdapter(fragment);

			// A null list, which ModulesLoaderRunnable passes after a load error, falls through to
			// the placeholder page.
			if (tabs != null && !tabs.isEmpty()) {
				for (MuvCategory tab : tabs) {

					Bundle args = new Bundle();
					args.putInt("module_id", tab.id);
					args.putString("cat_id", tab.uniqueId);
					args.putString("cat_id_exclude", tab.exclude);

					Fragment listFragment = new MuvListFragment();
					listFragment.D0(args);
					adapter.fragments.add(listFragment);

					String name = tab.title;
					// Example: a category named "for you" in any case gets the title_for_you
					// string; a null or empty name becomes "", so titles stays aligned with pages.
					if (!TextUtils.isEmpty(name)) {
						if (name.equalsIgnoreCase("For You"))
							name = fragment.E(R.string.title_for_you);
					}
					else {
						name = "";
					}

					titles.add(name);
				}
			}

			// Keep a placeholder page so the pager is never empty
			if (adapter.getItemCount() == 0) {
				Fragment placeholder = new DummyFragment();
				adapter.fragments.add(placeholder);
				// The empty title keeps titles the same length as the page list.
				titles.add("");
			}

			fragment.vp_p.setAdapter(adapter);

			// titles is never empty here, because every path adds at least one entry, so the
			// TabLayoutMediator is always built and attach() is called.
			if (!titles.isEmpty())
				new TabLayoutMediator(
					fragment.tabs,
					fragment.vp_p,
					new TabTitleConfigurator(titles)).attach();

			// With at most one tab, for example a single category or only the placeholder, the tab
			// strip is hidden; two or more tabs show it.
			fragment.tabs
				.setVisibility(fragment.tabs.getTabCount() <= 1 ?
					View.GONE : View.VISIBLE);
		} catch (Exception ignored) {
		}
	}
}
