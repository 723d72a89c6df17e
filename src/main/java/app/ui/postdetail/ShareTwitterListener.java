/*
 * Click handler in the video options sheet that shares the bundle it was built with to the Twitter
 * target, through a new DetailFragment and the sheet's x0().
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.view.View;

import app.share.target.ShareTarget;
import app.share.ui.DetailFragment;

public final class ShareTwitterListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle args;

    public ShareTwitterListener(VideoContextSheet fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public final void onClick(View v) {
        new DetailFragment().share(fragment.x0(), args,
                        ShareTarget.valueOf(ShareTarget.TWITTER.name()));
    }
}
