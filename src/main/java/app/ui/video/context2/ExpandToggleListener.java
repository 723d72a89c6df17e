/*
 * Click handler that flips the sheet's ExpandableTextView title between states, reading its
 * expanded field to choose collapse or expand.
 */
package app.ui.video.context2;

import android.view.View;

import com.garlarex.app.ui.view.ExpandableTextView;

public final class ExpandToggleListener implements View.OnClickListener {
    public final VideoContextSheet sheet;

    @Override
    public final void onClick(View view) {
        ExpandableTextView textView = this.sheet.titleView;
        if (textView.expanded) {
            textView.collapse();
        } else {
            textView.expand();
        }
    }

    public ExpandToggleListener(VideoContextSheet videoContextSheet) {
        this.sheet = videoContextSheet;
    }
}
