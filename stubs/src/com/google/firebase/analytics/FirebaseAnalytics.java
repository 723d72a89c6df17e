// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: records nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Activity activity) {
        return INSTANCE;
    }

    /**
     * Drops every event; the real SDK records it.
     */
    public void logEvent(String name, Bundle params) {
    }
}
