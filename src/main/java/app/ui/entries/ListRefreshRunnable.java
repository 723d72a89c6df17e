/*
 * Ends an EntryListFragment's refresh: stops the spinner and, when a feed list is still empty, puts
 * its list in the error state (the bookmarks list, position 2, keeps its empty view): the error view
 * says whether the network is down and its retry refreshes again, as a swipe does.
 */
package app.ui.entries;

import android.view.View;
import android.widget.TextView;

import com.garlarex.R;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;
import com.main.app.util.HttpClientFactory;

public final class ListRefreshRunnable implements Runnable {

    public final EntryListFragment fragment;

    public ListRefreshRunnable(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
        }
        View root = fragment.H;
        RecyclerEmptyErrorView list = fragment.recyclerView;
        if (root == null || list == null || fragment.l() == null) return;
        list.setErrorView(root.findViewById(R.id.error_view));
        list.isError = fragment.position != 2 && fragment.listAdapter.getItemCount() == 0;
        list.updateErrorView();
        if (list.isError) {
            ((TextView) root.findViewById(R.id.error_msg)).setText(HttpClientFactory.isNetworkAvailable(fragment.l())
                    ? R.string.error : R.string.error_msg_not_network_connection);
            root.findViewById(R.id.retry_btn).setOnClickListener(view -> {
                list.checkIfEmpty();
                fragment.k();
            });
        }
    }
}
