/*
 * Opens the sheet's trailer on click, first converting it with AppUtils.getPlayableUrl, then
 * passing it to AppUtils.openUrl with x0() as the context and 0 as the last argument.
 */
package app.ui.video.context2;

import android.view.View;

import app.news.core.util.AppUtils;

public final class PlayClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;

    public PlayClickListener(VideoContextSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VideoContextSheet fragment = this.fragment;
        String url = AppUtils.getPlayableUrl(fragment.getTrela());
        AppUtils.openUrl(fragment.x0(), url, 0);
    }
}
