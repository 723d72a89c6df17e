/*
 * On click, opens the stored URL in a BrowserFragment: the URL goes into a Bundle under "url",
 * BrowserFragment.newInstance builds the fragment, and U0 is called with the sheet's n() and the
 * browser's y_2.
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.share.ui.BrowserFragment;

public final class EpgClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;
    public final String url;

    public EpgClickListener(VideoContextSheet fragment, String str) {
        this.fragment = fragment;
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        String str = this.url;
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        BrowserFragment browser = BrowserFragment.newInstance(bundle);
        browser.U0(fragment.n(), browser.y_2);
    }
}
