package com.garlarex.app.config;

import android.content.Context;
import android.view.View;

import com.garlarex.R;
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
        view.findViewById(R.id.bannerLayoutRectangle).setVisibility(View.VISIBLE);
        final View container = view.findViewById(R.id.bannerRectLayoutContainer);
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
        container.setPadding(0, padding, 0, padding);
        container.setVisibility(View.VISIBLE);
    }
}
