package com.garlarex.app.ui.activities.feed;

import android.app.Activity;

import com.garlarex.app.AppLifecycleObserver;

/**
 * The default back step of the app's screens: it finishes the resumed activity.
 */
public final class BackNavigation {

    private BackNavigation() {
    }

    public static void onBack() {
        Activity activity = AppLifecycleObserver.resumedActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
