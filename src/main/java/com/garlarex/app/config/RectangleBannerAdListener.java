package com.garlarex.app.config;

import android.content.Context;
import android.view.View;

import com.garlarex.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener of the rectangle AdMob banner: shows its slot and the slot's container when an ad loaded, hides the
 * slot when none did.
 */
public class RectangleBannerAdListener extends AdListener {
    public final View view;
    public final Context context;

    public RectangleBannerAdListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        showSlot(view, context);
    }

    /** Shows the rectangle slot under view and its container, padded as the Facebook path pads it. */
    static void showSlot(View view, Context context) {
        view.findViewById(R.id.bannerLayoutRectangle).setVisibility(View.VISIBLE);
        final View container = view.findViewById(R.id.bannerRectLayoutContainer);
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
        container.setPadding(0, padding, 0, padding);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        view.findViewById(R.id.bannerLayoutRectangle).setVisibility(View.GONE);
    }
}
