// Stand-in for androidx.recyclerview.widget.GridLayoutManager, built on android-all: rows of
// spanCount equal cells; RecyclerView does the placing.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        spans = Math.max(1, spanCount);
        if (rv != null) {
            rv.requestLayout();
        }
    }

    public int getSpanCount() {
        return spans;
    }
}
