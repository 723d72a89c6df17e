/*
 * On click, creates a new DetailFragment from the captured args and shows it with the sheet's n()
 * and that fragment's y_2. Each click makes a fresh instance.
 */
package app.ui.video.context2;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final Bundle args;
    public final VideoContextSheet sheet;
    public DialogClickListener(VideoContextSheet sheet, Bundle args) {
        this.sheet = sheet;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        final DetailFragment c = DetailFragment.newInstance(args);
        c.U0(sheet.n(), c.y_2);
    }
}
