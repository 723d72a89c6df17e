/*
 * Shares the stored Bundle to ShareTarget.WHATSAPP by calling shareTo on a newly constructed
 * DetailFragment, with the host's x0() result as the first argument.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.view.View;

import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;

public final class WhatsAppShareClickListener implements View.OnClickListener {

	public final VideoContextFragment fragment;
	public final Bundle args;

	public WhatsAppShareClickListener(VideoContextFragment fragment, Bundle args) {
		this.fragment = fragment;
		this.args = args;
	}

	@Override
	public void onClick(View v) {
		ShareTarget target = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
		// This instance is only used to call shareTo; unlike ShowDialogClickListener, it is never
		// passed to U0.
		DetailFragment dummyFragment = new DetailFragment();
		dummyFragment.share(fragment.x0(), args, target);
	}
}
