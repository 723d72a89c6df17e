// Stand-in for com.google.android.gms.ads.AdSize (e.e.b.d.a.AdSize, obfuscated members): a width and height in dp.
package e.e.b.d.a;

import android.content.Context;

public class AdSize {
    /** BANNER */
    public static final AdSize i = new AdSize(320, 50);
    /** MEDIUM_RECTANGLE */
    public static final AdSize m = new AdSize(300, 250);
    /** SMART_BANNER (full width, height set by the screen) */
    public static final AdSize o = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** getCurrentOrientationAnchoredAdaptiveBannerAdSize: the given width, a banner's height. */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, 50);
    }
}
