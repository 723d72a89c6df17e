// Stand-in for com.google.android.gms.ads.BaseAdView (obfuscated name): a plain FrameLayout that says "Ad";
// loadAd tells the listener, on the main looper, that the ad loaded.
package e.e.b.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class k_2 extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public k_2(Context context) {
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

    /** destroy */
    public void a() {
        destroy();
    }

    /** loadAd */
    public void b(AdRequest request) {
        loadAd(request);
    }

    /** pause */
    public void c() {
        pause();
    }

    /** resume */
    public void d() {
        resume();
    }
}
