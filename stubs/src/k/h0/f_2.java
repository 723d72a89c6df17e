// Stand-in for @retrofit2.http.GET under its obfuscated name. Real Retrofit reads only its own annotations, so
// PostService uses retrofit2.http.GET; this one stays for the first commit's import lines.
package k.h0;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface f_2 {
    String value();
}
