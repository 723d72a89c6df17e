/*
 * Passes each non-null PagedList value to d() on the differ of the fragment's PostAdapter; values that
 * arrive before postAdapter is set are dropped.
 */
package app.ui.postdetail;

import androidx.paging.PagedList;

import app.ui.adapter.wordpress.PostAdapter;
import androidx.lifecycle.Observer;

public final class ItemChangeObserver implements Observer {
    public final WpPostFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        WpPostFragment fragment = this.fragment;
        PagedList adapterChange = (PagedList) obj;
        if (adapterChange != null) {
            PostAdapter it = fragment.postAdapter;
            if (it != null) {
                it.differ.d(adapterChange);
            }
        }
    }

    public ItemChangeObserver(WpPostFragment fragment) {
        this.fragment = fragment;
    }
}
