// Stand-in for com.google.android.exoplayer2.upstream.DefaultHttpDataSource (obfuscated name); `b` = its Factory
// with fields `b` userAgent, `c` connectTimeoutMs, `d` readTimeoutMs, `e` allowCrossProtocolRedirects.
package e.e.b.b.m2;

public final class s {
    private s() {
    }

    public static final class b implements k_2.a {
        public String b;
        public int c = 8000;
        public int d = 8000;
        public boolean e;
    }
}
