// Stand-in for androidx.drawerlayout.widget.DrawerLayout (with its obfuscated names: `b(int)` closeDrawer,
// `n(int)` isDrawerOpen, listener list `v`), built on android-all: a FrameLayout whose children with a
// start or end layout_gravity are drawers, hidden until opened; opening and closing tell the listeners,
// and a tap beside an open drawer closes it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;

    /** mListeners; may be null until someone adds one. */
    public List<DrawerListener> v;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (side(child) != 0) {
            child.setVisibility(View.GONE);
        }
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
    private int side(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return 0;
        }
        return sideOf(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private int sideOf(int gravity) {
        int h = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return h == Gravity.LEFT || h == Gravity.RIGHT ? h : 0;
    }

    private View findDrawer(int gravity) {
        int wanted = sideOf(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            if (wanted != 0 && side(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens at once with no animation: each listener gets one slide offset of 1, then opened, then
     * idle, whereas the library animates and reports intermediate offsets and its dragging and
     * settling states.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        if (drawer.getVisibility() != View.VISIBLE) {
            drawer.setVisibility(View.VISIBLE);
            drawer.bringToFront();
            for (DrawerListener l : listeners()) {
                l.onDrawerSlide(drawer, 1f);
                l.onDrawerOpened(drawer);
                l.onDrawerStateChanged(STATE_IDLE);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        close(drawer);
    }

    private void close(View drawer) {
        if (drawer.getVisibility() == View.VISIBLE) {
            drawer.setVisibility(View.GONE);
            for (DrawerListener l : listeners()) {
                l.onDrawerSlide(drawer, 0f);
                l.onDrawerClosed(drawer);
                l.onDrawerStateChanged(STATE_IDLE);
            }
        }
    }

    /** closeDrawer. */
    public void b(int gravity) {
        closeDrawer(gravity);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    /** isDrawerOpen. */
    public boolean n(int gravity) {
        return isDrawerOpen(gravity);
    }

    private List<DrawerListener> listeners() {
        return v == null ? new ArrayList<>() : new ArrayList<>(v);
    }

    /**
     * Only a tap beside an open drawer is handled here, closing it on the down event; no edge
     * swipe opens a drawer, unlike the library.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (side(child) != 0 && child.getVisibility() == View.VISIBLE
                        && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    close(child);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
