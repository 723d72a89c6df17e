// Stand-in for androidx.paging.PagedList under its obfuscated name d.w.h_2 (PagedList extends it); nested
// e_2 = PagedList.Config (5-argument constructor) and c_2 = PagedList.BoundaryCallback, whose obfuscated
// a = onItemAtEndLoaded and b = onZeroItemsLoaded are what the real-named methods call by default, so a
// subclass may override either name.
package d.w;

import java.util.AbstractList;

public abstract class h_2<T> extends AbstractList<T> {
    public static class e_2 {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;
        public final int maxSize;

        public e_2(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint, int maxSize) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
            this.maxSize = maxSize;
        }
    }

    public abstract static class c_2<T> {
        public void a(T itemAtEnd) {
        }

        public void b() {
        }

        public void onZeroItemsLoaded() {
            b();
        }

        public void onItemAtEndLoaded(T itemAtEnd) {
            a(itemAtEnd);
        }
    }
}
