// Stand-in for com.google.android.gms.ads.BaseAdView: a plain FrameLayout that says "Ad"; loadAd tells the
// listener, on the main looper, that the ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        addView(label);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        if (adSize.getHeight() > 0) {
            setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request, unit id and size, and always reports a load; the real AdView fetches an
     * ad and may report onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
