/*
 * Sets each tab's text to the title at the same position in the given list.
 */
package app.ui.video.context;

import com.google.android.material.tabs.TabLayout;

import e.e.b.e.z.e_2;

import java.util.List;

public final class TabTitleConfigurator implements e_2.b {

	public final List<String> titles;

	public TabTitleConfigurator(List<String> titles) {
		this.titles = titles;
	}

	@Override
	public void a(TabLayout.g_2 tab, int position) {
		// position must be below titles.size(), or get throws.
		tab.a(titles.get(position));
	}
}
