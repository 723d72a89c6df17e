// Stand-in for okhttp3.internal.Util under its obfuscated name: `a_4` = EMPTY_BYTE_ARRAY.
package h.p0;

public final class c_2 {
    public static final byte[] a_4 = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;

    private c_2() {
    }
}
