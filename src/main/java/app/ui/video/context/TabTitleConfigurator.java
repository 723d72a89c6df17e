/*
 * Sets each tab's text to the title at the same position in the given list.
 */
package app.ui.video.context;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

	public final List<String> titles;

	public TabTitleConfigurator(List<String> titles) {
		this.titles = titles;
	}

	@Override
	public void onConfigureTab(TabLayout.g_2 tab, int position) {
		// position must be below titles.size(), or get throws.
		tab.a(titles.get(position));
	}
}
