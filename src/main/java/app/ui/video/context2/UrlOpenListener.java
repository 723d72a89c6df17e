/*
 * Click handler that opens the stored url in a BrowserFragment: the url goes into a Bundle under
 * "url", newInstance builds the fragment from it, and U0 receives the sheet's n() result and the
 * browser's dialogTag.
 */
package app.ui.video.context2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.share.ui.BrowserFragment;

import java.util.Objects;

public final class UrlOpenListener implements View.OnClickListener {
    public final String url;
    public final VideoContextSheet sheet;

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.sheet;
        String str = this.url;
        Objects.requireNonNull(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        BrowserFragment browser = BrowserFragment.newInstance(bundle);
        browser.U0(fragment.n(), browser.dialogTag);
    }

    public UrlOpenListener(VideoContextSheet sheet, String str) {
        this.sheet = sheet;
        this.url = str;
    }
}
