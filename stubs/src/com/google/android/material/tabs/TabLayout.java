// Stand-in for com.google.android.material.tabs.TabLayout (with its obfuscated names: Tab `g_2`,
// OnTabSelectedListener `d_2`, `b(d_2)` addOnTabSelectedListener, listener list `I`), built on
// android-all: a horizontally scrolling strip of tab labels; tapping a tab selects it and tells the
// listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs carry text only and share the strip's width by weight; there is no selection indicator,
 * which the real TabLayout slides under the selected tab.
 */
public class TabLayout extends HorizontalScrollView {
    /** selectedListeners. */
    public ArrayList<d_2> I = new ArrayList<>();
    private final List<g_2> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private g_2 selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** addOnTabSelectedListener. */
    public void b(d_2 listener) {
        if (!I.contains(listener)) {
            I.add(listener);
        }
    }

    public g_2 newTab() {
        return new g_2(this);
    }

    /** Adds the tab at the end, selecting it if asked. */
    public void addTab(g_2 tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        float density = getResources().getDisplayMetrics().density;
        tab.view.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        tab.view.setMinHeight((int) (48 * density));
        tab.view.setMinWidth((int) (72 * density));
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        } else {
            tab.showSelected(false);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (g_2 tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public g_2 getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    /** Selects the tab, telling the listeners: a(tab) selected, b(old) unselected, c(tab) reselected. */
    public void selectTab(g_2 tab) {
        g_2 old = selected;
        List<d_2> listeners = new ArrayList<>(I);
        if (old == tab) {
            if (tab != null) {
                for (d_2 l : listeners) {
                    l.c(tab);
                }
            }
            return;
        }
        selected = tab;
        if (old != null) {
            old.showSelected(false);
            for (d_2 l : listeners) {
                l.b(old);
            }
        }
        if (tab != null) {
            tab.showSelected(true);
            post(() -> smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0));
            for (d_2 l : listeners) {
                l.a(tab);
            }
        }
    }

    /** OnTabSelectedListener under its obfuscated name. */
    public interface d_2 {
        /** onTabSelected. */
        void a(g_2 tab);

        /** onTabUnselected. */
        void b(g_2 tab);

        /** onTabReselected. */
        void c(g_2 tab);
    }

    /** Tab under its obfuscated name: a label in the strip. */
    public static class g_2 {
        final TextView view;
        int position = -1;

        g_2(TabLayout parent) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setAllCaps(true);
            view.setClickable(true);
            view.setOnClickListener(v -> {
                if (position >= 0) {
                    parent.selectTab(this);
                }
            });
        }

        /** setText. */
        public g_2 a(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Selection shows only as the selected state, bold text and full alpha.
         */
        void showSelected(boolean on) {
            view.setSelected(on);
            view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            view.setAlpha(on ? 1f : 0.7f);
        }
    }
}
