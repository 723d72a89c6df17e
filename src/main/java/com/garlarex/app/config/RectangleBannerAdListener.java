package com.garlarex.app.config;

import android.content.Context;
import android.view.View;

import com.garlarex.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Listener of the rectangle AdMob banner: shows its slot when an ad loaded and hides it when none did. */
public class RectangleBannerAdListener extends AdListener {
    public final View view;
    public final Context context;

    public RectangleBannerAdListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        view.findViewById(R.id.bannerLayoutRectangle).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        view.findViewById(R.id.bannerLayoutRectangle).setVisibility(View.GONE);
    }
}
