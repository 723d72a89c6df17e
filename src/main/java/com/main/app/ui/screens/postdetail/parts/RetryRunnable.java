/*
 * Calls loadAds on the fragment only when its J() holds, its m_2 flag is false and PrefsHelper
 * reports no temporary banner hide for the y0() context; otherwise it does nothing.
 */
package com.main.app.ui.screens.postdetail.parts;

import com.garlarex.app.utils.PrefsHelper;

public final class RetryRunnable implements Runnable {
    public final YoutubeMubFragment fragment;
    @Override
    public final void run() {
        final YoutubeMubFragment owner;
        owner = this.fragment;
        if (owner.J() && !owner.m_2 && !PrefsHelper.isTemporaryHideBanner(owner.y0())) {
            owner.loadAds();

        }
    }
    public RetryRunnable(final YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
