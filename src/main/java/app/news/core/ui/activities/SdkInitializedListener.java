package app.news.core.ui.activities;

import android.util.Log;

import com.garlarex.app.ui.activities.BaseActivity;
import com.mopub.common.SdkInitializationListener;

/** Told when the MoPub SDK that BaseActivity starts has finished initialising; no consent dialog is pending then. */
public class SdkInitializedListener implements SdkInitializationListener {
    private final BaseActivity activity;

    public SdkInitializedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationFinished() {
        activity.showingConsentDialog = false;
        Log.d("BaseActivity", "MoPub SDK initialized");
    }
}
