package com.garlarex.app;

import android.content.Context;

import d.b.c.k_2;

/** The app rater's state while its dialog is up: the context it runs in and the dialog. */
public class PremiumClickListener {
    public final Context context;
    public k_2 dialog;

    public PremiumClickListener(Context context) {
        this.context = context;
    }
}
