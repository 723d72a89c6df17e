/*
 * Deferred task that makes a PostDetailFragment's load-more layout visible. It does so only if the
 * fragment's two state checks still allow it when the task runs and the layout is bound.
 */
package app.ui.postdetail;

import android.view.View;
import android.widget.LinearLayout;

public final class ShowLoadMoreRunnable implements Runnable {

    public final PostDetailFragment fragment;

    public ShowLoadMoreRunnable(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.J() && !fragment.m_2) {
            LinearLayout loadMoreLayout = fragment.loadMoreLayout;
            if (loadMoreLayout != null) {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
