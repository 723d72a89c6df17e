package com.garlarex.app;

import android.content.DialogInterface;

/** The app rater's "Not now" button: closes the dialog; the rater may ask again on a later launch. */
public final class NotNowListener implements DialogInterface.OnClickListener {
    public static final NotNowListener INSTANCE = new NotNowListener();

    private NotNowListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
