/*
 * Stateless Play services task failure callback.
 */
package app.share.ui;

import com.google.android.gms.tasks.OnFailureListener;

public final class ShareFailureListener implements OnFailureListener {
    /**
     * One shared instance serves every registration, since the listener holds no state.
     */
    public static final ShareFailureListener INSTANCE = new ShareFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        // Only reads the fragment's static field; the failure itself is ignored
        int code = DetailFragment.errorCode;
    }
}
