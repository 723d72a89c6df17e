// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (obfuscated name); the real-named
// FullScreenContentCallback extends it.
package e.e.b.d.a;

public abstract class l {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a adError) {
    }
}
