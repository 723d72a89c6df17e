// Stand-in for androidx.paging.DataSource under its obfuscated name d.w.e_2 (DataSource extends it); the
// nested a is DataSource.Factory's obfuscated name (DataSource.Factory extends it).
package d.w;

import androidx.paging.DataSource;

public abstract class e_2<K, V> {
    public abstract static class a<K, V> {
        public abstract DataSource<K, V> create();
    }
}
