/*
 * Click handler that runs the sheet's full text through AppUtils.cleanText and passes the result
 * to AppUtils.shareText with the sheet's x0() value and 0.
 */
package app.ui.video.context2;

import android.view.View;

import app.news.core.util.AppUtils;

public final class ShareTextListener implements View.OnClickListener {
    public final VideoContextSheet sheet;

    @Override
    public final void onClick(View view) {
        VideoContextSheet sheet = this.sheet;
        String text = AppUtils.cleanText(sheet.getFullText());
        AppUtils.shareText(sheet.x0(), text, 0);
    }

    public ShareTextListener(VideoContextSheet videoContextSheet) {
        this.sheet = videoContextSheet;
    }
}
