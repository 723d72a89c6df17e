// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator, built on android-all; the RecyclerView
// stand-in shows changes at once, without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
