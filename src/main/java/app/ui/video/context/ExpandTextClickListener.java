/*
 * Toggles the fragment's postTitle on each click, using its expanded flag to pick the direction,
 * so two clicks return it to its starting state.
 */
package app.ui.video.context;

import android.view.View;

public final class ExpandTextClickListener implements View.OnClickListener {
    public final VideoContextFragment fragment;

    public ExpandTextClickListener(VideoContextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.titleText.expanded) {
            fragment.titleText.collapse();
        } else {
            fragment.titleText.expand();
        }
    }
}
