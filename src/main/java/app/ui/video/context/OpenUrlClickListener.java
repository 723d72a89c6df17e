/*
 * Puts the stored url under the "url" key of a new Bundle, builds a BrowserFragment from it and
 * passes it to U0, as ShowDialogClickListener does with DetailFragment.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.view.View;

import app.share.ui.BrowserFragment;

public final class OpenUrlClickListener implements View.OnClickListener {

	public final VideoContextFragment fragment;
	public final String url;

	public OpenUrlClickListener(VideoContextFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Each click gets its own Bundle, so instances do not share one arguments object.
		Bundle args = new Bundle();
		args.putString("url", url);
		BrowserFragment dummyFragment = BrowserFragment.newInstance(args);
		dummyFragment
			.U0(fragment.n(), dummyFragment.y_2);
	}
}
