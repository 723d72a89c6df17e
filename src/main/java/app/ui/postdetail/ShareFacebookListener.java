/*
 * The Facebook button of the wp post sheet: shares the post's share bundle to Facebook.
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.view.View;

import app.share.target.ShareTarget;
import app.share.ui.DetailFragment;

public final class ShareFacebookListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle args;

    public ShareFacebookListener(VideoContextSheet fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        new DetailFragment().share(fragment.x0(), args, ShareTarget.FACEBOOK);
    }
}
