package com.garlarex.app.config;

import com.google.android.gms.ads.AdListener;

/** Listener of the top AdMob banner; the banner view shows itself when loaded, so nothing more is done. */
public class TopBannerAdListener extends AdListener {
}
