/*
 * Dialog button handler that closes the LegalDocsDialog's current dialog.
 */
package app.share.ui;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final LegalDocsDialog legalDocsDialog;

    public DismissDialogListener(LegalDocsDialog legalDocsDialog) {
        this.legalDocsDialog = legalDocsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Read at click time, so whichever dialog the field holds then is dismissed; a null field
        // makes the click a no-op.
        Dialog dialog = this.legalDocsDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
