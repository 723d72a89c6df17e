/*
 * Passes each non-null h_2 value to d() on the differ of the fragment's PostAdapter; values that
 * arrive before postAdapter is set are dropped.
 */
package app.ui.postdetail;

import app.ui.adapter.wordpress.PostAdapter;
import androidx.lifecycle.Observer;
import d.w.h_2;

public final class ItemChangeObserver implements Observer {
    public final WpPostFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        WpPostFragment fragment = this.fragment;
        h_2 adapterChange = (h_2) obj;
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
