/*
 * Click handler that opens a new DetailFragment with the stored arguments and the TWITTER share
 * target, passing the VideoContextSheet's x0() as the first argument.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

/**
 * Opens {@link DetailFragment} for the Twitter target with the given arguments.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final VideoContextSheet fragment;
    public final Bundle arguments;

    public ShareClickListener(VideoContextSheet fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onClick(View view) {
        // valueOf is given the constant's own name, so it always yields TWITTER and cannot throw.
        final ShareTarget target = ShareTarget.valueOf(ShareTarget.TWITTER.name());
        new DetailFragment().share(fragment.x0(), arguments, target);
    }
}
