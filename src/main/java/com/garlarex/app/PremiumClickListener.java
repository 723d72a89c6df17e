package com.garlarex.app;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The app rater's state while its dialog is up: the context it runs in and the dialog. */
public class PremiumClickListener {
    public final Context context;
    public AlertDialog dialog;

    public PremiumClickListener(Context context) {
        this.context = context;
    }
}
