// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (obfuscated name) and its
// Builder `l.b` ([f] `a` = minimumFetchIntervalInSeconds).
package e.e.d.z;

public class l {
    public final long a;

    /** build (R8's synthetic constructor: the second argument is unused) */
    public l(b builder, Object unused) {
        a = builder.a;
    }

    public static class b {
        public long a;
    }
}
