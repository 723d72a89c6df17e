/*
 * On click, asks the YoutubeWpFragment's related-posts view model to load more. A click before the
 * view model exists does nothing.
 */
package app.ui.postdetail;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {

    public final YoutubeWpFragment presenter;

    public PlayerClickListener(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (presenter.relatedViewModel != null) {
            presenter.relatedViewModel.loadMore();
        }
    }
}
