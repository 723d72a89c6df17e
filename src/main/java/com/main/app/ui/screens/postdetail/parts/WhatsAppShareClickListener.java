/*
 * On click, shares the sheet's prepared Bundle to WhatsApp by calling share on a new
 * DetailFragment with the sheet's x0() result, the Bundle and the WHATSAPP target.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

import java.util.Objects;

public final class WhatsAppShareClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle args;
    @Override
    public final void onClick(View view) {
        final VideoContextSheet sheet;
        sheet = this.fragment;
        final Bundle shareArgs = this.args;
        Objects.requireNonNull(sheet);
        // valueOf on WHATSAPP's own name resolves back to the same WHATSAPP constant.
        final ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
        new DetailFragment().share(sheet.x0(), shareArgs, shareTarget);
    }
    public WhatsAppShareClickListener(final VideoContextSheet fragment, final Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }
}
