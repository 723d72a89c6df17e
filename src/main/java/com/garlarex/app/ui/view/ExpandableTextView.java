/*
 * A post title that shows two lines until tapped, then grows to its full height (and back) with a
 * height animation.
 */
package com.garlarex.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.expand.HeightAnimListener;

public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 2;
    /**
     * Set before the animation starts, so it holds the target state while the height is still
     * moving.
     */
    public boolean expanded;
    private TimeInterpolator interpolator;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void expand() {
        expanded = true;
        // MAX_VALUE lifts the line limit, so the target is the full text height.
        animateTo(Integer.MAX_VALUE);
    }

    public void collapse() {
        expanded = false;
        animateTo(COLLAPSED_LINES);
    }

    private void animateTo(final int lines) {
        int from = getHeight();
        setMaxLines(lines);
        // Measuring at the current width with unbounded height under the target line limit gives
        // the height to animate to. The limit is then lifted so no text is cut off while the
        // height moves.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int to = getMeasuredHeight();
        setMaxLines(Integer.MAX_VALUE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new HeightAnimListener(this));
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the target line limit returns, and min and max height go back to
                // their open values so later layouts size the view from its text.
                setMaxLines(lines);
                setMinHeight(0);
                setMaxHeight(Integer.MAX_VALUE);
            }
        });
        // Every change of state animates for 300 ms.
        animator.setDuration(300).start();
    }
}
