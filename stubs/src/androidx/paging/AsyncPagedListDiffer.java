// Stand-in for androidx.paging.AsyncPagedListDiffer (with its obfuscated members d = submitList, a = getItem):
// holds the adapter's current PagedList, reads items through it (which loads pages near the end) and tells the
// adapter when a new list arrives or rows are appended.
package androidx.paging;

import androidx.recyclerview.widget.RecyclerView;

public class AsyncPagedListDiffer<T> {
    private final RecyclerView.Adapter<?> adapter;
    private PagedList<T> list;
    private final PagedList.Callback callback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(position, count);
        }
    };

    public AsyncPagedListDiffer(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == list) {
            return;
        }
        if (list != null) {
            list.removeWeakCallback(callback);
        }
        list = pagedList;
        if (list != null) {
            list.addWeakCallback(null, callback);
        }
        adapter.notifyDataSetChanged();
    }

    public void d(PagedList<T> pagedList) {
        submitList(pagedList);
    }

    public T getItem(int index) {
        list.loadAround(index);
        return list.get(index);
    }

    public T a(int index) {
        return getItem(index);
    }

    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
