package com.garlarex.app.ui.adapters.entries;

import android.app.Activity;

import app.news.core.util.AppUtils;
import app.ui.adapters.EntryListAdapter;

/**
 * The rows of the feed search results (entry_search), bound as the Home rows are; the summary comes
 * from the listener, and a tap opens the result's page.
 */
public class EntrySearchAdapter extends EntryListAdapter {

    public interface ItemListener {
        String toPlainSummary(String html);
    }

    public final ItemListener itemListener;

    public EntrySearchAdapter(Activity activity, int layoutRes, ItemListener itemListener) {
        super(activity, layoutRes, null);
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(view -> AppUtils.openUrl(activity, getItem(holder.getAdapterPosition()).url, 0));
    }

    @Override
    public String summary(String html) {
        return itemListener.toPlainSummary(html);
    }
}
