/*
 * The legal texts: newInstance(true) shows the privacy policy (drawer "Privacy policy"),
 * newInstance(false) the YouTube terms, whose Accept button records youtube_terms_and_privacy
 * (TermsAcceptListener). Close and Cancel dismiss the dialog (DismissDialogListener).
 */
package app.share.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garlarex.R;

public class LegalDocsDialog extends DialogFragment {
    public Dialog dialog;

    /**
     * The flag travels in the fragment arguments rather than a constructor parameter, so it
     * survives the system recreating the fragment.
     */
    public static LegalDocsDialog newInstance(boolean privacy) {
        LegalDocsDialog fragment = new LegalDocsDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_privacy", privacy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments read as false, so the YouTube terms variant is the default.
        boolean privacy = getArguments() != null && getArguments().getBoolean("is_privacy");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (privacy) {
            builder.setTitle(R.string.nav_drawer_privacy).setMessage(R.string.legal_privacy_text)
                    .setPositiveButton(R.string.legal_close, new DismissDialogListener(this));
        } else {
            // Only this variant has two buttons. Accept and Cancel use different listeners, so
            // only Accept records the acceptance.
            builder.setTitle(R.string.youtube_terms).setMessage(R.string.legal_youtube_terms_text)
                    .setPositiveButton(R.string.legal_accept, new TermsAcceptListener(this))
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        }
        // The created dialog is also kept in the public field, so code holding this fragment can
        // reach it.
        dialog = builder.create();
        return dialog;
    }
}
