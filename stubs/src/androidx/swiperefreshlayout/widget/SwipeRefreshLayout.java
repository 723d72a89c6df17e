// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (with its obfuscated names: listener
// `h_2` with `k()`, refreshing flag `e`), built on android-all: a FrameLayout around the list that shows a
// spinner while refreshing and starts a refresh when the list, already at its top, is pulled down.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    /** mRefreshing. */
    public boolean e;
    private OnRefreshListener listener;
    private ProgressBar spinner;
    private int spinnerColor;
    private int spinnerBackground;
    private float downY = -1;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        e = refreshing;
        if (refreshing && spinner == null) {
            spinner = new ProgressBar(getContext());
            spinner.setIndeterminate(true);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            addView(spinner, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            applyColors();
        }
        if (spinner != null) {
            spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            spinner.bringToFront();
        }
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            spinnerColor = getContext().getColor(colorResIds[0]);
            applyColors();
        }
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
        spinnerBackground = getContext().getColor(colorRes);
        applyColors();
    }

    private void applyColors() {
        if (spinner != null) {
            if (spinnerColor != 0) {
                spinner.setIndeterminateTintList(ColorStateList.valueOf(spinnerColor));
            }
            if (spinnerBackground != 0) {
                spinner.setBackgroundColor(spinnerBackground);
            }
        }
    }

    /** The list: the first child that is not the spinner. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return true;
    }

    /** A downward pull of 64dp, begun while the list cannot scroll up, refreshes. */
    private boolean trackPull(MotionEvent ev) {
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e || target == null || target.canScrollVertically(-1) ? -1 : ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
                    downY = -1;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                return false;
            default:
                downY = -1;
                return false;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * OnRefreshListener under its obfuscated name: k() is onRefresh. Some implementors override k(),
     * others the real onRefresh() (which then never reaches k()), so k() has an empty default.
     */
    public interface h_2 extends OnRefreshListener {
        default void k() {
        }

        @Override
        default void onRefresh() {
            k();
        }
    }
}
