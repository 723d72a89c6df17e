package com.garlarex.app.config;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubView;

/** Listener of the rectangle MoPub banner: shows its slot and the slot's container when an ad loaded. */
public class MoPubBannerListener implements MoPubView.BannerAdListener {
    public final View view;
    public final Context context;

    public MoPubBannerListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        RectangleBannerAdListener.showSlot(view, context);
    }
}
