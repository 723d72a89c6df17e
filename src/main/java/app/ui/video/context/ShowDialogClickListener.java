/*
 * Each click builds a new DetailFragment from the stored argument Bundle and passes it to U0,
 * together with fragment.n() and that new fragment's own y_2 field.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;

public final class ShowDialogClickListener implements View.OnClickListener {

	public final VideoContextFragment fragment;
	public final Bundle args;

	public ShowDialogClickListener(VideoContextFragment fragment, Bundle args) {
		this.fragment = fragment;
		this.args = args;
	}

	@Override
	public void onClick(View v) {
		// Every click creates a separate instance from the same args.
		DetailFragment dummyFragment = DetailFragment.newInstance(args);
		dummyFragment
			.U0(fragment.n(), dummyFragment.y_2);
	}
}
