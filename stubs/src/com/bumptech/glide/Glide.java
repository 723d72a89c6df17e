// Stand-in for com.bumptech.glide.Glide: one instance; with(..) hands out a RequestManager for the context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static final Glide INSTANCE = new Glide();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(INSTANCE, context);
    }
}
