// Stand-in for androidx.viewpager2.widget.ViewPager2 (with its obfuscated names: callback `e_2` with
// `c(int)` onPageSelected, `b(e_2)` register, `d(int,boolean)` setCurrentItem, callback list `e.a`, inner
// RecyclerView field `l`), built on android-all: a horizontal RecyclerView of full-size pages that shows
// the adapter's page for the current item, settles on the nearest page after a swipe and tells the
// callbacks which page is selected.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {
    /** mExternalPageChangeCallbacks. */
    public CompositeOnPageChangeCallback e = new CompositeOnPageChangeCallback();
    /** mRecyclerView (read by reflection). */
    private RecyclerView l;
    private final LinearLayoutManager layoutManager;
    private int currentItem;
    private RecyclerView.Adapter<?> adapter;
    private final RecyclerView.AdapterDataObserver clamp = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            int count = adapter.getItemCount();
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1, false);
            }
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        l = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        l.setLayoutManager(layoutManager);
        l.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
        addView(l, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(clamp);
        }
        this.adapter = adapter;
        currentItem = 0;
        l.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(clamp);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at item (kept inside the adapter's range) and, if it changed, tells the callbacks. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        l.scrollToPosition(item);
        if (changed) {
            e.c(item);
        }
    }

    /** setCurrentItem. */
    public void d(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /** registerOnPageChangeCallback. */
    public void b(e_2 callback) {
        e.a.add(callback);
    }

    /** How many pages to either side to keep: -1 (the default) or at least 1. Only the page in view is bound here. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != -1) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
    }

    /** After a swipe: snaps to the page that covers more of the pager and selects it. */
    private void settle() {
        int pos = layoutManager.findFirstVisibleItemPosition();
        View first = pos == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(pos);
        if (first == null || l.getWidth() == 0) {
            return;
        }
        int offset = first.getLeft() - l.getPaddingLeft();
        if (offset != 0) {
            setCurrentItem(offset < -l.getWidth() / 2 ? pos + 1 : pos, true);
        } else if (pos != currentItem) {
            currentItem = pos;
            e.c(pos);
        }
    }

    /** OnPageChangeCallback under its obfuscated name: c(int) is onPageSelected. */
    public abstract static class e_2 {
        public void c(int position) {
        }
    }

    /** Passes each event on to the callbacks in a. */
    public static class CompositeOnPageChangeCallback extends e_2 {
        public final List<e_2> a = new ArrayList<>();

        @Override
        public void c(int position) {
            for (e_2 callback : new ArrayList<>(a)) {
                callback.c(position);
            }
        }
    }
}
