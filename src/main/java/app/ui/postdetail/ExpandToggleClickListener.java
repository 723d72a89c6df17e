/*
 * Click listener that forwards every click to VideoPostDetailFragment.toggleExpand, which flips
 * the title between collapsed and expanded.
 */
package app.ui.postdetail;

import android.view.View;

public final class ExpandToggleClickListener implements View.OnClickListener {

    public final VideoPostDetailFragment fragment;

    public ExpandToggleClickListener(VideoPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleExpand();
    }
}
