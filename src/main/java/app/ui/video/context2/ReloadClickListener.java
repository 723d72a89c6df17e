/*
 * Calls ItemListFragment.reload() for any click on the view this listener is attached to.
 */
package app.ui.video.context2;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final VideoListFragment fragment;
    public ReloadClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.refreshPosts();
    }
}
