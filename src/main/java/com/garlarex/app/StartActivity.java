package com.garlarex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher: opens the main screen and finishes. BaseActivity.goHome lands here too, with
 * "is_go_home" set; only a launch without it is a new app start, which lets the app rater count it
 * on the next exit from home.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean goHome = getIntent().getBooleanExtra("is_go_home", false);
        if (!goHome) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_popup_app_rater", true).apply();
        }
        // By name, so that BaseActivity (which names this class) and the screens on it don't depend on MainActivity.
        Intent intent = new Intent().setClassName(this, "com.garlarex.app.ui.activities.MainActivity");
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
