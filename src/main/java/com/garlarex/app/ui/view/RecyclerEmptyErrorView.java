/*
 * A list that shows its empty view while it has no rows and its error view after a failed load; the
 * "recommended" title and the load-more button beside it show only while there are rows.
 */
package com.garlarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerEmptyErrorView extends RecyclerView {
    /** Set by the list's load observer when the last load failed; checkIfEmpty clears it. */
    public boolean isError;
    private View emptyView;
    private View errorView;
    private View titleView;
    private View loadMoreButtonView;

    private final AdapterDataObserver rowsObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateErrorView();
        }
    };

    public RecyclerEmptyErrorView(Context context) {
        super(context);
    }

    public RecyclerEmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(rowsObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(rowsObserver);
        }
        updateErrorView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateErrorView();
    }

    public void setErrorView(View view) {
        errorView = view;
        updateErrorView();
    }

    public void setRecommendedTitleView(View view) {
        titleView = view;
        updateErrorView();
    }

    public void setLoadMoreButtonView(View view) {
        loadMoreButtonView = view;
        updateErrorView();
    }

    public void checkIfEmpty() {
        isError = false;
        updateErrorView();
    }

    /** Shows the views that match the rows and the error flag. */
    public void updateErrorView() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        show(errorView, isError);
        show(emptyView, !isError && empty);
        show(titleView, !isError && !empty);
        show(loadMoreButtonView, !isError && !empty);
    }

    public void hideEmptyView() {
        show(emptyView, false);
    }

    public void hideProgressView() {
        show(loadMoreButtonView, false);
    }

    public void showErrorView() {
        show(errorView, true);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
