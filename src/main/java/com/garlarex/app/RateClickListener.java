package com.garlarex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.config.AppConfig;

/** The app rater's "Rate" button: never ask again, open the store page, close the dialog. */
public class RateClickListener implements DialogInterface.OnClickListener {
    private final PremiumClickListener appRater;

    public RateClickListener(PremiumClickListener appRater) {
        this.appRater = appRater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(appRater.context).edit().putBoolean("is_disable_app_rater", true).apply();
        try {
            appRater.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + AppConfig.getAppPackageName())));
        } catch (Exception ignored) {
            // No store app.
        }
        dialog.dismiss();
    }
}
