/*
 * Shares on click to the TWITTER target by handing the fragment's x0() value and the arguments to
 * a fresh DetailFragment's share method. The arguments Bundle is fixed when the listener is built,
 * not read again at click time.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.view.View;

import app.share.target.ShareTarget;
import app.share.ui.DetailFragment;

public final class TwitterShareClickListener implements View.OnClickListener {
    public final VideoContextFragment fragment;

    public final Bundle arguments;

    public TwitterShareClickListener(VideoContextFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public final void onClick(View v) {
        final ShareTarget target = ShareTarget.valueOf(ShareTarget.TWITTER.name());
        new DetailFragment().share(fragment.x0(), arguments, target);
    }
}
