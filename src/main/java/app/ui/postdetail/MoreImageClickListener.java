/*
 * Click listener for the arrow image. Like the title's listener, it forwards to
 * VideoPostDetailFragment.toggleExpand, which also rotates this arrow.
 */
package app.ui.postdetail;

import android.view.View;

public final class MoreImageClickListener implements View.OnClickListener {

    public final VideoPostDetailFragment fragment;

    public MoreImageClickListener(VideoPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleExpand();
    }
}
