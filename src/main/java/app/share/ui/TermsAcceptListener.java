/*
 * Dialog button handler that records acceptance by storing true under "youtube_terms_and_privacy"
 * in the default shared preferences of the dialog's l() context.
 */
package app.share.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

public final class TermsAcceptListener implements DialogInterface.OnClickListener {
    public final LegalDocsDialog legalDocsDialog;

    public TermsAcceptListener(LegalDocsDialog legalDocsDialog) {
        this.legalDocsDialog = legalDocsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so nothing waits on storage.
        PreferenceManager.getDefaultSharedPreferences(this.legalDocsDialog.l()).edit().putBoolean("youtube_terms_and_privacy", true).apply();
    }
}
