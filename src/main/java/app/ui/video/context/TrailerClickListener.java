/*
 * The sheet's play button: opens VideoContextFragment's trailer, first converting it with
 * AppUtils.getPlayableUrl, then passing it to AppUtils.openUrl with x0() and 0.
 */
package app.ui.video.context;

import android.view.View;

import app.news.core.util.AppUtils;

public final class TrailerClickListener implements View.OnClickListener {
    public final VideoContextFragment fragment;

    public TrailerClickListener(VideoContextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(fragment.x0(), AppUtils.getPlayableUrl(fragment.getTrailerUrl()), 0);
    }
}
