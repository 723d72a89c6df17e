/*
 * Sets an ExpandableTextView's height on each frame of a ValueAnimator, so the view grows or
 * shrinks in step with the animation.
 */
package app.ui.expand;

import android.animation.ValueAnimator;

import com.garlarex.app.ui.view.ExpandableTextView;

import java.util.Objects;

public final class HeightAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableTextView expandableText;

    public HeightAnimListener(ExpandableTextView expandableTextView) {
        this.expandableText = expandableTextView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ExpandableTextView expandableText = this.expandableText;
        Objects.requireNonNull(expandableText);
        // Needs Integer values, as from ValueAnimator.ofInt; float values make this cast throw
        // ClassCastException.
        expandableText.setHeight((Integer) valueAnimator.getAnimatedValue());
    }
}
