// Stand-in for androidx.paging.PositionalDataSource: a DataSource addressed by position; PagedList counts its
// rows and loads ranges of them on its fetch executor.
package androidx.paging;

import java.util.List;

public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {
    public abstract int countItems();

    public abstract List<T> loadRange(int startPosition, int loadCount);
}
