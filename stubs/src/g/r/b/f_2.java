// Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name: `e` = checkNotNullParameter,
// `d` = checkNotNullExpressionValue (both throw NullPointerException on null, from kotlin-stdlib).
package g.r.b;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {
    private f_2() {
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
