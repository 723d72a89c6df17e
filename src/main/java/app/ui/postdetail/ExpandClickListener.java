/*
 * Toggles the host sheet's title between expanded and collapsed on each click, reading its
 * expanded flag every time so that repeated clicks alternate.
 */
package app.ui.postdetail;

import android.view.View;

import com.garlarex.app.ui.view.ExpandableTextView;

public final class ExpandClickListener implements View.OnClickListener {
    public final VideoContextSheet host;

    @Override
    public final void onClick(View v) {
        ExpandableTextView titleView = this.host.postTitle;
        if (titleView.expanded) {
            titleView.collapse();
        } else {
            titleView.expand();
        }
    }

    public ExpandClickListener(VideoContextSheet host) {
        this.host = host;
    }
}
