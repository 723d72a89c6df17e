// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (obfuscated d.z.b.n), built on android-all;
// the RecyclerView stand-in shows changes at once, without animation.
package d.z.b;

import androidx.recyclerview.widget.RecyclerView;

public class n extends RecyclerView.ItemAnimator {
}
