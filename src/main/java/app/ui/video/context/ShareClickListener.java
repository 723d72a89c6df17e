/*
 * On click, builds share text from VideoContextFragment's trailer URL with
 * AppUtils.buildShareText, then passes it to AppUtils.shareText together with x0() and 0.
 */
package app.ui.video.context;

import android.view.View;

import app.news.core.util.AppUtils;

public final class ShareClickListener implements View.OnClickListener {
    public final VideoContextFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoContextFragment videoContextFragment = this.fragment;
        String shareText = AppUtils.buildShareText(videoContextFragment.getTrailerUrl());
        AppUtils.shareText(videoContextFragment.x0(), shareText, 0);
    }

    public ShareClickListener(VideoContextFragment fragment) {
        this.fragment = fragment;
    }
}
