package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Records searches and post views. Nothing reads them back, so a log line is the whole record.
 */
public final class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";

    private AnalyticsHelper() {
    }

    public static void logSearch(Context context, String query) {
        Log.i(TAG, "search: " + query);
    }

    public static void logPostView(Activity activity, String title, String url, String tag) {
        Log.i(TAG, "post view [" + tag + "]: " + title + " " + url);
    }
}
