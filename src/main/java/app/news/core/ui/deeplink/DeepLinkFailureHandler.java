/*
 * Firebase failure callback for the dynamic-link lookup. The exception is ignored, and the result
 * depends only on whether getDeepLinkUrl() returns text.
 */
package app.news.core.ui.deeplink;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;

import com.garlarex.app.ui.activities.DeepLinkActivity;

/** Without a dynamic link, resolves the activity's own VIEW link; with none, goes home. */
public class DeepLinkFailureHandler implements OnFailureListener {
    private final DeepLinkActivity activity;

    public DeepLinkFailureHandler(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        String url = activity.getDeepLinkUrl();
        // TextUtils.isEmpty covers both null and "", so either one goes home. finish() then
        // removes this screen so that Back does not return to it.
        if (TextUtils.isEmpty(url)) {
            activity.goHome(activity);
            activity.finish();
        } else {
            new DeepLinkActivity.DeepLinkResolver(activity, url).startLoading();
        }
    }
}
