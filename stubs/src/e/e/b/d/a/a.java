// Stand-in for com.google.android.gms.ads.AdError (obfuscated name): a code and a message.
package e.e.b.d.a;

public class a {
    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
