/*
 * Click handler that shares the stored post Bundle to Facebook. It creates a new DetailFragment
 * and calls its share method with the fragment's x0(), the bundle and the FACEBOOK target.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

public final class FacebookShareClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle bundle;

    public FacebookShareClickListener(VideoContextSheet fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View view) {
        // Calling valueOf on the constant's own name gives back ShareTarget.FACEBOOK.
        ShareTarget target = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
        new DetailFragment().share(this.fragment.x0(), this.bundle, target);
    }
}
