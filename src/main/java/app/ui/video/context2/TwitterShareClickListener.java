/*
 * On click, shares the captured post args to the TWITTER share target through a new
 * DetailFragment, passing the sheet's x0().
 */
package app.ui.video.context2;

import android.os.Bundle;
import android.view.View;

import app.share.target.ShareTarget;
import app.share.ui.DetailFragment;

public final class TwitterShareClickListener implements View.OnClickListener {
    public final Bundle args;
    public final VideoContextSheet sheet;
    public TwitterShareClickListener(VideoContextSheet sheet, Bundle args) {
        this.sheet = sheet;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        final VideoContextSheet sheet = this.sheet;
        // Calling valueOf with the constant's own name returns the same TWITTER constant.
        final ShareTarget twitterTarget = ShareTarget.valueOf(ShareTarget.TWITTER.name());
        new DetailFragment().share(sheet.x0(), args, twitterTarget);
    }
}
