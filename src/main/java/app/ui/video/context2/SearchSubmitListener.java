/*
 * Click handler that resubmits the search fragment's stored searchQuery through its SearchView, so
 * a click replays the last text captured by SearchFocusListener.
 */
package app.ui.video.context2;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchSubmitListener implements View.OnClickListener {
    public final VideoSearchFragment owner;

    @Override
    public final void onClick(View view) {
        VideoSearchFragment owner2 = this.owner;
        if (!TextUtils.isEmpty(owner2.searchQuery)) {
            SearchView searchView = owner2.searchView;
            if (searchView != null) {
                // Passing true makes SearchView submit the query as well as display it; empty or
                // null queries and a missing SearchView do nothing.
                searchView.setQuery(owner2.searchQuery, true);
            }
        }
    }

    public SearchSubmitListener(VideoSearchFragment owner2) {
        this.owner = owner2;
    }
}
