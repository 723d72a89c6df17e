/*
 * On click, builds a DetailFragment from the share Bundle that the sheet prepared and shows it
 * with U0, passing the sheet's n() result and the new fragment's y_2.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;

import java.util.Objects;

public final class MoreClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle args;
    @Override
    public final void onClick(View view) {
        final VideoContextSheet sheet;
        sheet = this.fragment;
        final Bundle shareArgs = this.args;
        Objects.requireNonNull(sheet);
        // Every click creates a new DetailFragment, and each one is given the same Bundle object
        // captured at construction.
        final DetailFragment detailFragment = DetailFragment.newInstance(shareArgs);
        detailFragment.U0(sheet.n(), detailFragment.y_2);
    }
    public MoreClickListener(final VideoContextSheet fragment, final Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }
}
