/*
 * Click handler that toggles the post detail title between expanded and collapsed. It reads the
 * ExpandableTextView's expanded flag to pick the call, so titleView must be set before any click.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

import com.garlarex.app.ui.view.ExpandableTextView;

public final class ExpandToggleListener implements View.OnClickListener {
    public final VideoContextSheet fragment;

    public ExpandToggleListener(VideoContextSheet postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        ExpandableTextView titleView = this.fragment.titleView;
        if (titleView.expanded) {
            titleView.collapse();
        } else {
            titleView.expand();
        }
    }
}
