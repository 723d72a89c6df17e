/*
 * Loads MuvCategory tabs from MyApplication's repository, then posts TabsPopulateRunnable with the
 * result through runOnUiThread. The load uses the fragment held by holder, while the post is
 * checked against the fragment passed in directly.
 */
package app.ui.video.context;

import app.common.core.database.entity.MuvCategory;
import com.garlarex.app.MyApplication;

import java.util.List;

public final class ModulesLoaderRunnable implements Runnable {

	public final MuvTabsFragment.FragmentRef holder;
	public final MuvTabsFragment fragment;

	public ModulesLoaderRunnable(
		MuvTabsFragment.FragmentRef holder, MuvTabsFragment fragment) {
		this.holder = holder;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<MuvCategory> tabs = null;

		try {
			MuvTabsFragment f = holder.fragmentRef.get();
			if (f != null && f.J() && f.l() != null) {
				MyApplication context = ((MyApplication) f.l().getApplicationContext());
				tabs = context.getRepository().getMuvCategories();
			}
		} catch (Exception e) {
			tabs = null;
		}

		try {
			// Posting is skipped when J() is false, l() is null or l() is finishing; the populate
			// task checks the fragment again when it runs.
			if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing())
				fragment.l().runOnUiThread(new TabsPopulateRunnable(holder, tabs));
		} catch (Exception ignored) {
		}
	}
}
