// Stand-in for com.google.android.gms.ads.AdRequest under the half-obfuscated name e.e.b.d.a.AdRequest.
package e.e.b.d.a;

public class AdRequest extends f_2 {
    public AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends f_2.a {
    }
}
