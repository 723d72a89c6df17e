/*
 * Click handler that builds copy text from the detail fragment's trailer URL with AppUtils and
 * shows it in a toast through x0(), with duration argument 0.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

import app.news.core.util.AppUtils;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;

    public CopyLinkClickListener(VideoContextSheet postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        String text = AppUtils.buildCopyText(this.fragment.getTrailerUrl());
        AppUtils.showToast(this.fragment.x0(), text, 0);
    }
}
