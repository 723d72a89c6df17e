/*
 * Focus handler that, on every focus change, copies the SearchView text into searchQuery for
 * SearchSubmitListener and hides the not-found view; only gaining focus refreshes the view model.
 */
package app.ui.video.context2;

import android.view.View;

import java.util.Objects;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final VideoSearchFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean z) {
        VideoSearchFragment contextSheet = this.fragment;
        Objects.requireNonNull(contextSheet);
        // Any failure here, such as a null searchView, is only logged, so the steps below still
        // run.
        try {
            contextSheet.searchQuery = contextSheet.searchView.getQuery().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        contextSheet.resultNotFoundView.setVisibility(8);
        if (z) {
            contextSheet.viewModel.runCleanupTask();
        }
    }

    public SearchFocusListener(VideoSearchFragment contextSheet) {
        this.fragment = contextSheet;
    }
}
