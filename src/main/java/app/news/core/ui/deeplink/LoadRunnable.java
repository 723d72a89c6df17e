package app.news.core.ui.deeplink;

import android.os.Bundle;
import android.view.View;

import com.garlarex.app.ui.activities.DeepLinkActivity;

import java.lang.ref.WeakReference;

/**
 * Resolves a deep link off the main thread, then opens what it found on the UI thread: a feed
 * entry, or a post in the screen its kind calls for; a link that resolves to nothing goes home.
 */
public class LoadRunnable implements Runnable {
    private final DeepLinkActivity.DeepLinkResolver resolver;
    private final WeakReference<DeepLinkActivity> activityRef;

    public LoadRunnable(DeepLinkActivity.DeepLinkResolver resolver, DeepLinkActivity activity) {
        this.resolver = resolver;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        final Bundle bundle = resolver.resolveBundle();
        DeepLinkActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> open(activity, bundle));
        }
    }

    private static void open(DeepLinkActivity activity, Bundle bundle) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.getProgressBar() != null) {
            activity.getProgressBar().setVisibility(View.GONE);
        }
        if (bundle == null || bundle.isEmpty()) {
            activity.goHome(activity);
        } else {
            activity.startActivity(PostScreens.intentFor(activity, bundle));
        }
        activity.finish();
    }
}
