package app.news.core.ui.activities;

import com.garlarex.app.ui.activities.BaseActivity;
import com.mopub.common.privacy.ConsentStatusChangeListener;

/** Subscribed by BaseActivity to MoPub's consent status; the app takes no action on a change. */
public class ConsentChangeListener implements ConsentStatusChangeListener {
    public ConsentChangeListener(BaseActivity activity) {
    }
}
