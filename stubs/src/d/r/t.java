// Stand-in for androidx.lifecycle.Observer under its obfuscated name: a(T) is onChanged(T).
package d.r;

import androidx.lifecycle.Observer;

public interface t<T> extends Observer<T> {
    void a(T t);

    @Override
    default void onChanged(T t) {
        a(t);
    }
}
