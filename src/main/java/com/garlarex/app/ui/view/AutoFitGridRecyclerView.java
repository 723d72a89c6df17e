/*
 * The module grids' list: as many columns as fit its width, an empty view shown while the adapter
 * has no items, and an error view shown in place of the list after a failed load.
 */
package com.garlarex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridRecyclerView extends RecyclerView {
    /** Set after a failed load; the empty view stays hidden until resetState. */
    public boolean hasFailed;
    private final GridLayoutManager grid;
    private final int columnWidth;
    private View emptyView;
    private View errorView;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public AutoFitGridRecyclerView(Context context) {
        this(context, null);
    }

    public AutoFitGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnWidth = (int) (160 * context.getResources().getDisplayMetrics().density);
        grid = new GridLayoutManager(context, 1);
        setLayoutManager(grid);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        if (width > 0) {
            grid.setSpanCount(Math.max(1, width / columnWidth));
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    /** Back to the list: no error, and the empty view as the item count says. */
    public void resetState() {
        hasFailed = false;
        setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        updateEmptyView();
    }

    public void hideList() {
        setVisibility(GONE);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(VISIBLE);
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty && !hasFailed ? VISIBLE : GONE);
        }
    }
}
