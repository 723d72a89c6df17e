// Stand-in for androidx.recyclerview.widget.LinearLayoutManager, built on android-all: items in one
// line, vertical unless set otherwise; RecyclerView does the placing.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (rv != null) {
            rv.requestLayout();
        }
    }

    public int findFirstVisibleItemPosition() {
        return rv == null || rv.getChildCount() == 0 ? RecyclerView.NO_POSITION : rv.anchor;
    }
}
