/*
 * Follows the feed search work (tag "tag_x_feed_search_work", first WorkInfo only): the progress bar
 * shows while it runs. When it has finished for a query and nothing was found, the not-found view says
 * so ("No results found"), or, with the network down, shows the error with a retry of the query.
 */
package app.ui.entries;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.garlarex.R;
import com.main.app.util.HttpClientFactory;

import java.util.List;

public final class SearchWorkObserver implements androidx.lifecycle.Observer {

    public final EntrySearchFragment fragment;

    public SearchWorkObserver(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object workInfos) {
        List list = (List) workInfos;
        View root = fragment.H;
        if (list == null || list.isEmpty() || root == null || fragment.l() == null) return;
        boolean finished = ((WorkInfo) list.get(0)).getState().isFinished();
        fragment.progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        View notFound = root.findViewById(R.id.result_not_found);
        boolean empty = finished && !TextUtils.isEmpty(fragment.searchQuery) && fragment.adapter.getItemCount() == 0;
        if (empty) {
            boolean online = HttpClientFactory.isNetworkAvailable(fragment.l());
            ((TextView) root.findViewById(R.id.msg_1)).setText(online ? R.string.search_no_results : R.string.error_msg_not_network_connection);
            ((TextView) root.findViewById(R.id.msg_2)).setText(online ? R.string.search_try_different_keywords : R.string.error);
            View retry = root.findViewById(R.id.retry_btn);
            retry.setVisibility(online ? View.GONE : View.VISIBLE);
            retry.setOnClickListener(view -> EntrySearchFragment.enqueueSearch(fragment, fragment.searchQuery));
        }
        // Shown after the retry is set: without touch mode a view that shows takes the focus when
        // nothing holds it, and a retry hidden while focused hands the focus to the search box,
        // whose focus listener clears the results that the search has just saved.
        notFound.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
