package com.main.app.ui.screens.postdetail.parts;

import com.garlarex.app.utils.PrefsHelper;

/**
 * Reloads only when J() holds, m_2 is false and PrefsHelper does not block reloads.
 */
public final class RetryRunnable implements Runnable {
    public final WpPostDetailFragment fragment;
    @Override
    public final void run() {
        final WpPostDetailFragment owner;
        owner = this.fragment;
        if (owner.J() && !owner.m_2 && !PrefsHelper.isTemporaryHideBanner(owner.y0())) {
            owner.reload();
        }
    }
    public RetryRunnable(final WpPostDetailFragment fragment) {
        this.fragment = fragment;
    }
}
