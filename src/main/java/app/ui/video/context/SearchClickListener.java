/*
 * Passes lastQuery and true to searchView.B on click. An empty lastQuery or an absent searchView
 * makes the click a no-op, so a search screen with no earlier query ignores it.
 */
package app.ui.video.context;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchClickListener implements View.OnClickListener {
    public final PostSearchFragment fragment;

    public SearchClickListener(PostSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(fragment.searchQuery)) {
            final SearchView searchView = fragment.searchView;
            if (searchView != null) {
                searchView.B(fragment.searchQuery, true);
            }
        }
    }
}
