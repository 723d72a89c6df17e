/*
 * Labels each tab with the list entry at its position; the list needs an entry for every tab or
 * get throws.
 */
package app.ui.video.context2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final List titles;

    @Override
    public final void onConfigureTab(TabLayout.g_2 tab, int position) {
        tab.a((CharSequence) this.titles.get(position));
    }

    public TabTitleConfigurator(List list) {
        this.titles = list;
    }
}
