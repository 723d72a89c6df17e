package app.news.core.ui.deeplink;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import com.garlarex.app.ui.activities.DeepLinkActivity;

/** Resolves the dynamic link's target, or the activity's own VIEW link when there is none. */
public class DeepLinkSuccessHandler implements OnSuccessListener<PendingDynamicLinkData> {
    private final DeepLinkActivity activity;

    public DeepLinkSuccessHandler(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData data) {
        String url = data != null && data.getLink() != null ? data.getLink().toString() : activity.getDeepLinkUrl();
        new DeepLinkActivity.DeepLinkResolver(activity, url).startLoading();
    }
}
