/*
 * Turns any click on its view into a refreshPosts call on the post list fragment; which view was
 * clicked never matters.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final PostListFragment fragment;
    @Override
    public final void onClick(final View view) {
        this.fragment.refreshPosts();

    }
    
    public ToggleClickListener(final PostListFragment fragment) {
        this.fragment = fragment;
    }
}
