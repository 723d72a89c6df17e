// Stand-in for com.google.android.material.appbar.AppBarLayout (with its obfuscated `c(..)` setExpanded),
// built on android-all: a vertical LinearLayout that shows its bars when expanded and slides them up out
// of view when collapsed.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** setExpanded(expanded, animate, force); the move is immediate. */
    public void c(boolean expanded, boolean animate, boolean force) {
        setTranslationY(expanded ? 0f : -getHeight());
    }
}
