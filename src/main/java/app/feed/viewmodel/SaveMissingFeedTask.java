/*
 * Copies feed entries that match a query into cached feed items, keeps only those whose url has no
 * cached item yet, and saves them in one batch. A failure on one entry drops just that entry. A
 * failure of the query or of the insert ends the run with nothing reported.
 */
package app.feed.viewmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.data.dao.EntryDaoImpl;
import com.reader.base.data.model.entity.CachedFeedItem;
import app.data.model.FeedEntry;

public final class SaveMissingFeedTask implements Runnable {
    public final FeedSyncViewModel viewModel;
    public final String query;

    public SaveMissingFeedTask(FeedSyncViewModel feedSyncViewModel, String str) {
        this.viewModel = feedSyncViewModel;
        this.query = str;
    }

    @Override
    public final void run() {
        FeedSyncViewModel feedSyncViewModel = this.viewModel;
        String str = this.query;
        // This check sits outside the try, so a null view model throws NullPointerException to
        // whoever runs the task instead of being swallowed.
        Objects.requireNonNull(feedSyncViewModel);
        try {
            List<FeedEntry> findByQuery = ((EntryDaoImpl) feedSyncViewModel.repository.database.feedDataSource()).findByQuery(str);
            // An empty result skips all copying and the insert.
            if (!findByQuery.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < findByQuery.size(); i++) {
                    try {
                        FeedEntry feedEntry = findByQuery.get(i);
                        CachedFeedItem cachedFeedItem = new CachedFeedItem();
                        cachedFeedItem.id = feedEntry.id;
                        cachedFeedItem.feedId = feedEntry.feedId;
                        cachedFeedItem.feedTitle = feedEntry.feedTitle;
                        cachedFeedItem.isShowInHome = feedEntry.isShowInHome;
                        cachedFeedItem.isVisitWebsite = feedEntry.isVisitWebsite;
                        cachedFeedItem.title = feedEntry.title;
                        cachedFeedItem.author = feedEntry.author;
                        cachedFeedItem.date = feedEntry.date;
                        cachedFeedItem.dateMillis = feedEntry.dateMillis;
                        // The cache time is set to the moment of copying rather than taken from
                        // the entry.
                        cachedFeedItem.timeStamp = System.currentTimeMillis();
                        cachedFeedItem.url = feedEntry.url;
                        cachedFeedItem.thumbUrl = feedEntry.thumbUrl;
                        cachedFeedItem.content = feedEntry.content;
                        cachedFeedItem.excerpt = feedEntry.excerpt;
                        cachedFeedItem.isUnread = feedEntry.isUnread;
                        cachedFeedItem.isBookmarked = feedEntry.isBookmarked;
                        // A failed lookup counts as not cached yet.
                        boolean z = true;
                        try {
                            CachedFeedItem findCachedFeedItem = feedSyncViewModel.repository.findCachedFeedItem(cachedFeedItem.url);
                            if (findCachedFeedItem != null) {
                                z = false;
                            }
                        } catch (Exception unused) {
                        }
                        // Example: three matches, one of whose urls is already cached, leave two
                        // items in the batch.
                        if (z) {
                            arrayList.add(cachedFeedItem);
                        }
                    } catch (Exception unused) {
                    }
                }
                // When every match is already cached, the list stays empty and no insert is made.
                if (!arrayList.isEmpty()) {
                    feedSyncViewModel.repository.insertFeedItems(arrayList);
                }
            }
        } catch (Exception unused2) {
        }
    }
}
