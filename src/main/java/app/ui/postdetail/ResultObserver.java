/*
 * Hands each new PagedList from the observed data to the differ of the YoutubeWpFragment's
 * PostAdapter. A null list, or a fragment with no adapter yet, is skipped.
 */
package app.ui.postdetail;

import androidx.paging.PagedList;

import app.ui.adapter.wordpress.PostAdapter;

public final class ResultObserver implements androidx.lifecycle.Observer {

    public final YoutubeWpFragment presenter;

    public ResultObserver(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object o) {
        PagedList result = (PagedList) o;
        if (result != null) {
            PostAdapter adapter = presenter.postAdapter;
            if (adapter != null) {
                adapter.differ.d(result);
            }
        }
    }
}
