/*
 * The more button of the wp post sheet: opens the share sheet with the post's share bundle.
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;

public final class ShareMoreListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final Bundle args;

    public ShareMoreListener(VideoContextSheet fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        DetailFragment sheet = DetailFragment.newInstance(args);
        sheet.U0(fragment.n(), sheet.y_2);
    }
}
