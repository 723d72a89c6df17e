// Stand-in for androidx.paging.PagedListAdapter: a RecyclerView adapter over the PagedLists submitted to its
// differ, which is reachable both as field d (obfuscated name) and as field differ.
package androidx.paging;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final AsyncPagedListDiffer<T> d;
    public final AsyncPagedListDiffer<T> differ;

    protected PagedListAdapter() {
        d = new AsyncPagedListDiffer<>(this);
        differ = d;
    }

    public void submitList(PagedList<T> pagedList) {
        differ.submitList(pagedList);
    }

    protected T getItem(int position) {
        return differ.getItem(position);
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }
}
