/*
 * Shared base for the app's activities. When the MoPub SDK is not yet initialized, it starts the
 * SDK with a non-personalized-ads option for the Google Play Services adapter and subscribes to
 * consent status changes. On each start it may show an update dialog built from a Firebase Remote
 * Config JSON value. A flag for whether the consent dialog is showing survives configuration
 * changes through saved instance state. A consent-dialog-shown preference is reset on fresh
 * creation and on destroy. It also provides a route back to StartActivity and maps the toolbar
 * home button to back.
 */
package com.garlarex.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.garlarex.R;
import com.garlarex.app.StartActivity;
import com.garlarex.app.model.AppUpdate;

import app.config.AppConfig;
import app.news.core.ui.activities.ConsentChangeListener;
import app.news.core.ui.activities.SdkInitializedListener;
import app.news.core.ui.activities.UpdateCancelClickListener;
import app.news.core.ui.activities.UpdateConfirmClickListener;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set only by the activity that initializes the SDK. Later activities leave this and
     * personalInfoManager null and skip unsubscribing.
     */
    public ConsentStatusChangeListener consentStatusListener;
    public PersonalInfoManager personalInfoManager;
    public boolean showingConsentDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, so the stored consent-dialog-shown preference is
        // reset; a recreated activity keeps it.
        if (savedInstanceState != null) { // configuration changed restore state
            showingConsentDialog = savedInstanceState.getBoolean("ShowingConsentDialog");
        } else {
            PrefsHelper.setConsentDialogShown(this, false);
        }

        // Initialize the MoPub SDK
        if (!MoPub.isSdkInitialized()) {
            Map<String, String> configurationOptions = new HashMap<>();
            configurationOptions.put("npa", "1"); // Request non-personalized ads (NPA)
            final SdkConfiguration.Builder builder =
                    new SdkConfiguration.Builder(AppConfig.getMopubNativeIdEntryList())
                            .withMediatedNetworkConfiguration(
                                    GooglePlayServicesAdapterConfiguration.class.getName(),
                                    configurationOptions
                            );
            // SDK initialization reports completion through SdkInitializedListener. The consent
            // manager is fetched right after and may be null, so the subscription is guarded.
            MoPub.initializeSdk(this, builder.build(), new SdkInitializedListener(this));
            consentStatusListener = new ConsentChangeListener(this);
            personalInfoManager = MoPub.getPersonalInformationManager();
            if (personalInfoManager != null) {
                personalInfoManager.subscribeConsentStatusChangeListener(consentStatusListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before dropping the listener, so the manager no longer calls into this
        // destroyed activity.
        if (personalInfoManager != null && consentStatusListener != null) {
            personalInfoManager.unsubscribeConsentStatusChangeListener(consentStatusListener);
        }
        consentStatusListener = null;
        super.onDestroy();
        // Resets the preference after destruction, matching the reset on a fresh onCreate.
        PrefsHelper.setConsentDialogShown(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the flag, so a value restored in onCreate lasts only until the first
        // resume.
        if (showingConsentDialog) {
            showingConsentDialog = false;
        }
        AppUtils.onActivityResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back after a configuration change.
        outState.putBoolean("ShowingConsentDialog", showingConsentDialog);
    }

    /**
     * Any failure in the update check, such as malformed JSON or a null parse result, is swallowed
     * and the dialog is simply not shown.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Starts a remote config fetch on every start. The update check below reads the currently
        // active values, which may come from an earlier fetch.
        AppConfig.fetchRemoteConfig(getApplicationContext());

        // App update
        try {
            // The preference defaults to true, so the dialog is considered on the first start. It
            // is then set to the negation of isCancelable, so a cancelable update is offered once
            // and a non-cancelable one on every start.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_popup_app_new_update_dialog", true)) {
                String value = FirebaseRemoteConfig.getInstance().getString("app_new_update_dialog_json");
                if (!TextUtils.isEmpty(value)) {
                    Gson gson = new Gson();
                    AppUpdate update = gson.fromJson(value, AppUpdate.class);

                    boolean val = !update.isCancelable;
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("is_popup_app_new_update_dialog", val).apply();

                    // Only a versionCode above 4 shows the dialog; for example, 5 shows it and 4
                    // does not.
                    if (update.versionCode > 4) {
                        String updateTitle;
                        if (!TextUtils.isEmpty(update.title)) {
                            updateTitle = update.title;
                        } else {
                            updateTitle = getString(R.string.dialog_new_version_title);
                        }

                        String updateMsg;
                        if (!TextUtils.isEmpty(update.message)) {
                            updateMsg = update.message;
                        } else {
                            updateMsg = getString(R.string.dialog_new_version_message);
                        }

                        String updateCtaLabel = getString(R.string.exo_download_description);
                        // A custom CTA label is used unless it is empty or equals download in any
                        // case, in which case the localized default stays.
                        if (!TextUtils.isEmpty(update.ctaButton) && !update.ctaButton.equalsIgnoreCase("download")) {
                            updateCtaLabel = update.ctaButton;
                        }
                        String updateURL;
                        if (!TextUtils.isEmpty(update.url)) {
                            updateURL = update.url;
                        } else {
                            // Without a URL, the store page for this app's own package is used.
                            updateURL = String.format("market://details?id=%s", AppConfig.getAppPackageName());
                        }
                        String updatePackageName = update.packageName;

                        // Check if the specified app is installed
                        boolean isAppInstalled;
                        // The update's package counts as installed only if it has a launch intent
                        // that resolves to at least one activity. Any exception counts as not
                        // installed.
                        try {
                            PackageManager packageManager = getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(updatePackageName);
                            if (intent == null) {
                                isAppInstalled = false;
                            } else {
                                List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                                        PackageManager.MATCH_DEFAULT_ONLY);
                                isAppInstalled = !list.isEmpty();
                            }
                        } catch (Exception e) {
                            // Ignore ...
                            isAppInstalled = false;
                        }
                        if (isAppInstalled) {
                            // An installed app switches the CTA label to open, and the confirm
                            // listener receives the same flag.
                            updateCtaLabel = getString(R.string.action_open);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(updateTitle);
                        builder.setMessage(updateMsg); // dialog message
                        builder.setNegativeButton(R.string.cancel, new UpdateCancelClickListener(this, update));
                        builder.setPositiveButton(updateCtaLabel, new UpdateConfirmClickListener(
                                this, isAppInstalled,
                                update, updateURL
                        ));
                        boolean isCancelable = update.isCancelable;
                        builder.setCancelable(isCancelable); // dialog cancelable
                        builder.show();
                    }
                }
            }
        } catch (Exception e) {
            // Ignore ...
        }
    }

    /**
     * Starts StartActivity in a cleared task with the is_go_home extra and no animation, then
     * finishes this activity. The passed context only supplies the package for the component.
     */
    public void goHome(Context context) {
        Intent mainIntent = new Intent();
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.setClass(context, StartActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.putExtra("is_go_home", true);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
