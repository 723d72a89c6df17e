/*
 * Sets each tab's text to the title at the same position in the list, so the list must hold at
 * least as many entries as there are tabs.
 */
package com.main.app.ui.screens.postdetail.parts;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class TabTitleBinder implements TabLayoutMediator.TabConfigurationStrategy {
    public final List titles;

    public TabTitleBinder(List list) {
        this.titles = list;
    }

    @Override
    public final void onConfigureTab(TabLayout.g_2 tab, int i) {
        tab.a((CharSequence) this.titles.get(i));
    }
}
