package app.ui.postdetail;

import app.news.core.ui.adapter.related.RelatedPostsAdapter;

public final class ResultObserver implements d.r.t {

    public final PostDetailPresenter presenter;

    public ResultObserver(PostDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object o) {
        d.w.h_2 result = (d.w.h_2) o;
        if (result != null) {
            RelatedPostsAdapter adapter = presenter.adapter;
            if (adapter != null) {
                // Each non-null result goes to the adapter's differ; results that arrive before
                // the adapter exists are dropped.
                adapter.differ.d(result);
            }
        }
    }
}
