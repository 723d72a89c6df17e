// Stand-in for androidx.recyclerview.widget.RecyclerView (with its obfuscated names: Adapter `e_2`,
// OnScrollListener `r`, `h(..)` addOnScrollListener, `k0(int)` scrollToPosition, touch slop field `W`),
// built on android-all: a ViewGroup that binds a holder for each item in view, in rows of the layout
// manager's span count, vertically or horizontally, and rebinds them when the adapter reports a change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Binding, placing, grid rows and scrolling all happen in the view itself, while the layout
 * manager only carries orientation, span count and saved position; there is no item animation and
 * no fling.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /** mTouchSlop: how far a finger moves before the list scrolls (read and written by reflection). */
    private int W;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Bound holders by adapter position: the items in view. */
    private final Map<Integer, ViewHolder> window = new HashMap<>();
    /** Unbound holders by view type, ready for reuse. */
    private final SparseArray<List<ViewHolder>> pool = new SparseArray<>();
    /**
     * Every notification, whatever its range, marks all holders in view for rebinding; androidx
     * does that only for notifyDataSetChanged and rebinds just the reported range otherwise.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }
    };

    /** First position in view, and its start edge relative to the start of the viewport (<= 0). */
    int anchor;
    int anchorOffset;
    /** One past the last position laid out, and the end edge of the last row. */
    int lastPos;
    private int contentEnd;
    private int viewport;
    private boolean filling;
    private boolean refillPending;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastX;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        W = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    /** Accepts the adapter under its obfuscated name; every e_2 is an Adapter. */
    public void setAdapter(e_2 adapter) {
        setAdapter((Adapter) adapter);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        recycleAll();
        pool.clear();
        this.adapter = adapter;
        anchor = 0;
        anchorOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        dataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.rv = null;
        }
        recycleAll();
        this.layout = layout;
        if (layout != null) {
            layout.rv = this;
        }
        dataChanged();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Items appear and go at once under the host, so the animator is not kept. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** addOnScrollListener. */
    public void h(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    // ---- scrolling

    public void scrollToPosition(int position) {
        anchor = Math.max(0, position);
        anchorOffset = 0;
        refill();
        notifyScrolled(0, 0);
        // Listeners get IDLE here even when the list was already idle, as also after scrollBy;
        // androidx reports a scroll state only when it changes.
        notifyScrollState(SCROLL_STATE_IDLE);
    }

    /** scrollToPosition. */
    public void k0(int position) {
        scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        int consumed = scrollMain(horizontal() ? x : y);
        notifyScrolled(horizontal() ? consumed : 0, horizontal() ? 0 : consumed);
        notifyScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return !horizontal() && canScrollMain(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return horizontal() && canScrollMain(direction);
    }

    private boolean canScrollMain(int direction) {
        if (layout == null || window.isEmpty()) {
            return false;
        }
        if (direction < 0) {
            return anchor > 0 || anchorOffset < 0;
        }
        return lastPos < adapter.getItemCount() || contentEnd > viewport;
    }

    /** Moves the content by delta pixels along the main axis (positive: towards the end); returns the distance moved. */
    private int scrollMain(int delta) {
        if (layout == null || adapter == null || viewport <= 0 || delta == 0 || !canScrollMain(delta)) {
            return 0;
        }
        int span = layout.spans;
        int count = adapter.getItemCount();
        int before = anchor;
        int beforeOffset = anchorOffset;
        anchorOffset -= delta;
        while (anchorOffset > 0 && anchor > 0) {
            anchor -= span;
            anchorOffset -= rowSize(anchor);
        }
        if (anchor <= 0 && anchorOffset > 0) {
            anchor = 0;
            anchorOffset = 0;
        }
        while (anchor + span < count) {
            int size = rowSize(anchor);
            if (anchorOffset + size > 0) {
                break;
            }
            anchorOffset += size;
            anchor += span;
        }
        refill();
        if (anchor == before) {
            return beforeOffset - anchorOffset;
        }
        return delta;
    }

    private void notifyScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    private void notifyScrollState(int state) {
        scrollState = state;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev) && scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return layout != null;
    }

    /** Follows a finger: past the touch slop along the main axis it drags the list; lifting it ends the drag. */
    private boolean trackDrag(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float main = horizontal() ? lastX - x : lastY - y;
                float cross = horizontal() ? lastY - y : lastX - x;
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    if (Math.abs(main) <= W || Math.abs(main) < Math.abs(cross) || !canScrollMain((int) main)) {
                        return false;
                    }
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    notifyScrollState(SCROLL_STATE_DRAGGING);
                }
                int consumed = scrollMain((int) main);
                lastX = x;
                lastY = y;
                notifyScrolled(horizontal() ? consumed : 0, horizontal() ? 0 : consumed);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lifted finger goes straight to IDLE: there is no fling and no SETTLING state,
                // unlike androidx.
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    notifyScrollState(SCROLL_STATE_IDLE);
                }
                return false;
            default:
                return false;
        }
    }

    // ---- binding and layout

    private boolean horizontal() {
        return layout != null && layout.orientation == HORIZONTAL;
    }

    private void dataChanged() {
        for (ViewHolder holder : window.values()) {
            holder.stale = true;
        }
        requestLayout();
        refill();
    }

    /** Lays the items out again at the current size, if there is one yet. */
    private void refill() {
        if (getWidth() > 0 && getHeight() > 0) {
            fill(horizontal() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight(),
                    horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom());
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean hor = horizontal();
        int mainSpec = hor ? widthSpec : heightSpec;
        int crossSpec = hor ? heightSpec : widthSpec;
        int mainPad = hor ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPad = hor ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int mainSize = MeasureSpec.getSize(mainSpec);
        int mainMode = MeasureSpec.getMode(mainSpec);
        int crossSize = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(crossSpec) - crossPad;
        int main = mainSize;
        int crossUsed = crossSize;
        if (mainMode != MeasureSpec.EXACTLY) {
            fill(crossSize, mainMode == MeasureSpec.AT_MOST ? mainSize - mainPad : 0);
            main = contentEnd + mainPad;
            if (mainMode == MeasureSpec.AT_MOST) {
                main = Math.min(main, mainSize);
            }
        }
        if (MeasureSpec.getMode(crossSpec) != MeasureSpec.EXACTLY) {
            int widest = 0;
            for (ViewHolder holder : window.values()) {
                widest = Math.max(widest, hor ? holder.itemView.getMeasuredHeight() : holder.itemView.getMeasuredWidth());
            }
            crossUsed = crossSize > 0 ? Math.min(widest, crossSize) : widest;
        }
        int cross = crossUsed + crossPad;
        setMeasuredDimension(hor ? main : cross, hor ? cross : main);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        refill();
    }

    /**
     * Binds and places the items that fall inside a viewport of the given main-axis length (0: no
     * limit), from the anchor on, and recycles the holders that fall outside it.
     */
    private void fill(int cross, int viewportSize) {
        if (filling) {
            refillPending = true;
            return;
        }
        filling = true;
        try {
            do {
                refillPending = false;
                fillOnce(cross, viewportSize);
            } while (refillPending);
        } finally {
            filling = false;
        }
    }

    private void fillOnce(int cross, int viewportSize) {
        viewport = viewportSize;
        int count = adapter == null || layout == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            // The anchor stays: a restored position applies once the items arrive.
            recycleAll();
            lastPos = 0;
            contentEnd = 0;
            return;
        }
        int span = layout.spans;
        int cell = span > 1 ? cross / span : cross;
        if (anchor >= count) {
            anchor = count - 1;
            anchorOffset = 0;
        }
        anchor -= anchor % span;
        if (viewportSize <= 0) {
            anchor = 0;
            anchorOffset = 0;
        }
        int pos = layoutRows(cell, count, span);
        // Scrolled past the end: align the last row with the end of the viewport.
        if (viewportSize > 0 && pos >= count && contentEnd < viewportSize && (anchor > 0 || anchorOffset < 0)) {
            anchorOffset += viewportSize - contentEnd;
            while (anchorOffset > 0 && anchor > 0) {
                anchor -= span;
                anchorOffset -= rowSize(anchor);
            }
            if (anchorOffset > 0) {
                anchorOffset = 0;
            }
            pos = layoutRows(cell, count, span);
        }
        lastPos = pos;
        for (Iterator<Map.Entry<Integer, ViewHolder>> it = window.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, ViewHolder> e = it.next();
            if (e.getKey() < anchor || e.getKey() >= pos) {
                it.remove();
                recycle(e.getValue());
            }
        }
    }

    private int layoutRows(int cell, int count, int span) {
        boolean hor = horizontal();
        int pos = anchor;
        int start = anchorOffset;
        while (pos < count && (viewport <= 0 || start < viewport)) {
            int size = 0;
            for (int k = 0; k < span && pos + k < count; k++) {
                size = Math.max(size, mainExtent(holderFor(pos + k, cell).itemView));
            }
            for (int k = 0; k < span && pos + k < count; k++) {
                View v = window.get(pos + k).itemView;
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                int left = getPaddingLeft() + lp.leftMargin + (hor ? start : k * cell);
                int top = getPaddingTop() + lp.topMargin + (hor ? k * cell : start);
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            }
            start += size;
            pos += span;
        }
        contentEnd = start;
        return pos;
    }

    /** The main-axis size of the row starting at position (binding its items if needed). */
    private int rowSize(int position) {
        int count = adapter.getItemCount();
        int span = layout.spans;
        int cross = horizontal() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int cell = span > 1 ? cross / span : cross;
        int size = 0;
        for (int k = 0; k < span && position + k < count; k++) {
            size = Math.max(size, mainExtent(holderFor(position + k, cell).itemView));
        }
        return size;
    }

    /** The measured main-axis size of an item with its margins. */
    private int mainExtent(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return horizontal() ? v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /** The bound holder for position, created or rebound as needed, measured for a cell of the given cross size. */
    private ViewHolder holderFor(int position, int cell) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = window.get(position);
        if (holder != null && holder.stale && holder.viewType != type) {
            window.remove(position);
            recycle(holder);
            holder = null;
        }
        if (holder == null) {
            List<ViewHolder> free = pool.get(type);
            if (free != null && !free.isEmpty()) {
                holder = free.remove(free.size() - 1);
            } else {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            int index = 0;
            for (int p : window.keySet()) {
                index += p < position ? 1 : 0;
            }
            addViewInLayout(holder.itemView, index, lp, true);
            holder.stale = true;
            window.put(position, holder);
        }
        if (holder.stale) {
            holder.position = position;
            holder.stale = false;
            adapter.onBindViewHolder(holder, position);
        }
        holder.position = position;
        measureItem(holder.itemView, cell);
        return holder;
    }

    private void measureItem(View v, int cell) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        boolean hor = horizontal();
        cell -= hor ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
        int mainDim = hor ? lp.width : lp.height;
        int crossDim = hor ? lp.height : lp.width;
        int mainSpec;
        if (mainDim >= 0) {
            mainSpec = MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY);
        } else if (mainDim == LayoutParams.MATCH_PARENT && viewport > 0) {
            int margins = hor ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            mainSpec = MeasureSpec.makeMeasureSpec(Math.max(0, viewport - margins), MeasureSpec.EXACTLY);
        } else {
            mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int crossSpec;
        if (crossDim >= 0) {
            crossSpec = MeasureSpec.makeMeasureSpec(crossDim, MeasureSpec.EXACTLY);
        } else if (cell <= 0) {
            crossSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            crossSpec = MeasureSpec.makeMeasureSpec(cell, crossDim == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        v.measure(hor ? mainSpec : crossSpec, hor ? crossSpec : mainSpec);
    }

    private void recycle(ViewHolder holder) {
        removeViewInLayout(holder.itemView);
        holder.position = NO_POSITION;
        holder.stale = true;
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
        List<ViewHolder> free = pool.get(holder.viewType);
        if (free == null) {
            free = new ArrayList<>();
            pool.put(holder.viewType, free);
        }
        free.add(holder);
    }

    private void recycleAll() {
        for (ViewHolder holder : new ArrayList<>(window.values())) {
            recycle(holder);
        }
        window.clear();
    }

    /** The view bound to position, if it is in view. */
    View viewAt(int position) {
        ViewHolder holder = window.get(position);
        return holder == null ? null : holder.itemView;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Fills the cross axis by default, while androidx takes this from the layout manager
        // (WRAP_CONTENT both ways for LinearLayoutManager) and throws when none is set.
        return horizontal()
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    // ---- nested types

    /** Adapter under its obfuscated name; only Adapter extends it, so every e_2 is an Adapter. */
    public abstract static class e_2 {
        private e_2() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends e_2 {
        private final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean stableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // No check here; androidx throws IllegalStateException when this changes while
            // observers are registered.
            stableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return stableIds;
        }

        /** Called when a holder leaves the screen and goes back to the pool. */
        public void onViewRecycled(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A null or repeated observer is accepted here, while androidx throws for either.
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Removing an observer that is not registered does nothing here; androidx throws.
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeChanged(start, count);
            }
        }

        public final void notifyItemRangeInserted(int start, int count) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeInserted(start, count);
            }
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeRemoved(start, count);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        boolean stale = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Every range notification falls back to onChanged. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    /** Arranges items: in one line (span 1) or a grid, along the orientation. */
    public abstract static class LayoutManager {
        RecyclerView rv;
        int orientation = VERTICAL;
        int spans = 1;

        /** The first position in view and its offset, so that a new view can show the same place. */
        public Parcelable onSaveInstanceState() {
            // The base LayoutManager in androidx returns null; this one always returns a Bundle,
            // empty when not attached to a view.
            Bundle state = new Bundle();
            if (rv != null) {
                state.putInt("anchor", rv.anchor);
                state.putInt("offset", rv.anchorOffset);
            }
            return state;
        }

        public void onRestoreInstanceState(Parcelable state) {
            if (rv != null && state instanceof Bundle) {
                rv.anchor = ((Bundle) state).getInt("anchor");
                rv.anchorOffset = ((Bundle) state).getInt("offset");
                rv.refill();
            }
        }

        /** onRestoreInstanceState. */
        public void A0(Parcelable state) {
            onRestoreInstanceState(state);
        }

        /** onSaveInstanceState. */
        public Parcelable B0() {
            return onSaveInstanceState();
        }

        public View findViewByPosition(int position) {
            return rv == null ? null : rv.viewAt(position);
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** OnScrollListener under its obfuscated name: a(..) is onScrollStateChanged. */
    public abstract static class r extends OnScrollListener {
        public void a(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            a(recyclerView, newState);
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
