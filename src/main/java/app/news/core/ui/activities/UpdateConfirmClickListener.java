/*
 * Chooses between launching an installed package and viewing a web address when the update
 * dialog's button is pressed. The dialog is then dismissed whether or not anything started.
 */
package app.news.core.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garlarex.app.model.AppUpdate;
import com.garlarex.app.ui.activities.BaseActivity;

/** The update dialog's action button: opens the named app when it is installed, else the update's address. */
public class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    private final boolean isAppInstalled;
    private final AppUpdate update;
    private final String url;

    public UpdateConfirmClickListener(BaseActivity activity, boolean isAppInstalled, AppUpdate update, String url) {
        this.activity = activity;
        this.isAppInstalled = isAppInstalled;
        this.update = update;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, and
        // the null check below skips that case.
        Intent intent = isAppInstalled
                ? activity.getPackageManager().getLaunchIntentForPackage(update.packageName)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws ActivityNotFoundException when nothing handles the intent; catching
        // it lets the dismiss still run.
        try {
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (Exception ignored) {
            // No app takes the address.
        }
        dialog.dismiss();
    }
}
