// Stand-in for com.google.android.material.navigation.NavigationView (with its obfuscated names:
// listener `a`, presenter field `i` whose `d_5` is the header holder), built on android-all: a scrolling
// column with the header from app:headerLayout and one clickable row per visible item of the framework
// menu inflated from app:menu; a tap reports the item to the listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Rows are plain TextViews for top-level items only; the real view also lists submenu items under
 * a subheader.
 */
public class NavigationView extends FrameLayout {
    /** The presenter, holding the header views. */
    public NavigationMenuPresenter i = new NavigationMenuPresenter();
    private final Menu menu;
    private final LinearLayout rows;
    private a listener;
    private String shown = "";
    private final ViewTreeObserver.OnPreDrawListener syncOnDraw = () -> !syncRows();

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu holder = new PopupMenu(context, this);
        menu = holder.getMenu();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        i.d_5 = new LinearLayout(context);
        i.d_5.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        column.addView(i.d_5, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(rows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int menuRes = appAttribute(attrs, "menu");
        if (menuRes != 0) {
            holder.getMenuInflater().inflate(menuRes, menu);
        }
        int headerRes = appAttribute(attrs, "headerLayout");
        if (headerRes != 0) {
            i.d_5.addView(LayoutInflater.from(context).inflate(headerRes, i.d_5, false));
        }
        syncRows();
    }

    /** The resource id of an app: attribute read by name, or 0. */
    private static int appAttribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        for (int k = 0; k < attrs.getAttributeCount(); k++) {
            if (name.equals(attrs.getAttributeName(k))
                    && !"http://schemas.android.com/apk/res/android".equals(attrs.getAttributeNamespace(k))) {
                return attrs.getAttributeResourceValue(k, 0);
            }
        }
        return 0;
    }

    /** A wrap_content width is 280dp, or the room given if less. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int max = (int) (280 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST) {
            widthSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthSpec), max), MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            widthSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(a listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(syncOnDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(syncOnDraw);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (rows != null && visibility == View.VISIBLE) {
            syncRows();
        }
    }

    /** Rebuilds the rows when the menu's visible items, titles or checks changed; true if it did. */
    private boolean syncRows() {
        StringBuilder state = new StringBuilder();
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            state.append(item.getItemId()).append(item.isVisible()).append(item.isChecked()).append(item.getTitle()).append('|');
        }
        if (state.toString().equals(shown)) {
            return false;
        }
        shown = state.toString();
        rows.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            // Disabled items still get a clickable row here; the real view shows them as disabled.
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setCompoundDrawablePadding((int) (32 * density));
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            // Bold text and the activated state mark the checked row; the real view marks it with
            // its item background and tint colors.
            row.setTypeface(null, item.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            row.setActivated(item.isChecked());
            row.setClickable(true);
            row.setOnClickListener(v -> select(item));
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return true;
    }

    private void select(MenuItem item) {
        // Calls the listener directly, so an item's own OnMenuItemClickListener never runs; the
        // real view would invoke that first.
        if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) {
            item.setChecked(true);
        }
        syncRows();
    }

    /** OnNavigationItemSelectedListener under its obfuscated name; implementors may leave it out. */
    public interface a {
        /**
         * Returns false by default; in the real interface this method is abstract.
         */
        default boolean onNavigationItemSelected(MenuItem item) {
            return false;
        }
    }

    /** The presenter: d_5 is the LinearLayout that holds the header views. */
    public static class NavigationMenuPresenter {
        public LinearLayout d_5;
    }
}
