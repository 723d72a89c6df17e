// Stand-in for com.google.android.gms.ads.AdRequest (obfuscated name) and its Builder `f_2.a`; the request
// carries no targeting. e.e.b.d.a.AdRequest and the real-named AdRequest extend it.
package e.e.b.d.a;

public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
