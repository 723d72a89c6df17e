/*
 * Opens a BrowserFragment for an EPG URL when the view is clicked, passing the URL under the "url"
 * key of a fresh Bundle and showing it with U0.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.view.View;

import app.share.ui.BrowserFragment;

import java.util.Objects;

public final class EpgClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final String epgUrl;
    @Override
    public final void onClick(View view) {
        final VideoContextSheet sheet;
        sheet = this.fragment;
        final String url = this.epgUrl;
        Objects.requireNonNull(sheet);
        // The clicked view is ignored, and every click opens the same URL captured at
        // construction, each time in a new BrowserFragment.
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        final BrowserFragment epgSheet = BrowserFragment.newInstance(bundle);

        epgSheet.U0(sheet.n(), epgSheet.y_2);
    }
    public EpgClickListener(final VideoContextSheet fragment, final String epgUrl) {
        this.fragment = fragment;
        this.epgUrl = epgUrl;
    }
}
