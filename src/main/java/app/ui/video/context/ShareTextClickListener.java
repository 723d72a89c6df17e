/*
 * Sends an email whose body is the host's searchQuery, addressed to the contact email from
 * AppConfig, with a subject built from two string resources.
 */
package app.ui.video.context;

import android.view.View;

import app.config.AppConfig;
import app.news.core.util.AppUtils;
import com.garlarex.R;

public final class ShareTextClickListener implements View.OnClickListener {

	public final PostSearchFragment host;

	public ShareTextClickListener(PostSearchFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Example: the subject is the request text, then " — [", then the title_muv text, then
		// "]"; both texts come from host.E.
		String subject = String.format(
			"%s — [%s]",
			host.E(R.string.request), host.E(R.string.title_muv));
		String emailTo = AppConfig.getAppContactEmailMuv();
		// searchQuery holds whatever SearchFocusListener last copied from the search view.
		AppUtils.sendEmail(host.x0(), subject, host.searchQuery, emailTo);
	}
}
