package com.garlarex.app.ui.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header panel of a feed entry: collapsed it shows its first row (the title, two lines at most),
 * expanded every row. A tap toggles it; collapse() folds it and says whether it was open, so that back
 * folds the panel before it leaves the screen.
 */
public class ExpandPanel extends LinearLayout {
    public boolean expanded;

    public ExpandPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            if (!collapse()) {
                show(true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show(false);
    }

    public boolean collapse() {
        boolean wasExpanded = expanded;
        show(false);
        return wasExpanded;
    }

    private void show(boolean expand) {
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            if (i > 0) {
                getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
            } else if (getChildAt(0) instanceof TextView) {
                ((TextView) getChildAt(0)).setMaxLines(expand ? Integer.MAX_VALUE : 2);
            }
        }
    }
}
