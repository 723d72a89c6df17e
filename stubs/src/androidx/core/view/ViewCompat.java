// Stand-in for androidx.core.view.ViewCompat: only its MEASURED_STATE_MASK constant.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static final int MEASURED_STATE_MASK = View.MEASURED_STATE_MASK;
}
