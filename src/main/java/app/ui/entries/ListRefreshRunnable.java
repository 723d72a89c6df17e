/*
 * Ends an EntryListFragment's refresh: stops the spinner and, when the list is still empty, shows why.
 * The bookmarks list (position 2) shows its empty view; a feed list shows the error view, saying
 * whether the network is down, with a retry that refreshes again (as a swipe does).
 */
package app.ui.entries;

import android.view.View;
import android.widget.TextView;

import com.garlarex.R;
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
        if (root == null || fragment.l() == null || fragment.listAdapter == null) return;
        View errorView = root.findViewById(R.id.error_view);
        boolean failed = fragment.position != 2 && fragment.listAdapter.getItemCount() == 0;
        errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            ((TextView) root.findViewById(R.id.error_msg)).setText(HttpClientFactory.isNetworkAvailable(fragment.l())
                    ? R.string.error : R.string.error_msg_not_network_connection);
            root.findViewById(R.id.retry_btn).setOnClickListener(view -> {
                errorView.setVisibility(View.GONE);
                fragment.k();
            });
        }
    }
}
