/*
 * Copies cached rows, field by field, into related-post items and saves them through the view
 * model's repository, but only when the related table is empty. Content rows take precedence, and
 * tag rows are used only when the content page is empty. Both pages are read up front, even when
 * only one is used. Every failure, whether for one row or for the whole run, is swallowed, and the
 * caller gets no result or signal either way.
 */
package app.muv.viewmodel;

import app.config.AppConfig;
import app.main.core.data.model.post.muv.MuvPostTag;
import com.garlarex.app.model.muv.MuvPostItem;
import com.main.app.data.model.posts.muv.MuvPostRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the empty related posts table from the cached module posts, or else from the cached tag posts.
 */
public final class PostCacheLoader implements Runnable {
    public final RelatedPostsViewModel viewModel;

    public PostCacheLoader(final RelatedPostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        // Any exception from the DAO reads or the save ends the run silently.
        try {
            // This emptiness check is the only gate: if any related row exists, nothing is read or
            // written.
            if (viewModel.repository.database.getRelatedPostDao().findAll().size() == 0) {
                // The page argument is the configured related per-page count minus one, e.g. a
                // per-page of 10 asks both DAOs for page 9.
                int relatedPage = AppConfig.getApiWpRelatedPerPage() - 1;
                List<MuvPostRow> contentRows =
                        viewModel.repository.database.getMuvPostDao().findPage(relatedPage);
                List<MuvPostTag> tagRows =
                        viewModel.repository.database.getMuvPostTagDao().findPage(relatedPage);
                if (!contentRows.isEmpty()) {
                    // Load content post
                    ArrayList<MuvPostItem> items = new ArrayList<>();
                    for (int i = 0; i < contentRows.size(); i++) {
                        final MuvPostRow row;
                        // A row whose copy throws is skipped, and the remaining rows are still
                        // added.
                        try {
                            row = contentRows.get(i);
                            MuvPostItem item = new MuvPostItem();
                            item.postId = row.postId;
                            item.title = row.title;
                            item.timestamp = row.timestamp;
                            item.date = row.date;
                            item.thumb = row.thumb;
                            item.url = row.url;
                            item.thumbFull = row.thumbFull;
                            item.duration = row.duration;
                            item.content = row.content;
                            item.posta = row.posta;
                            item.videoUrl = row.videoUrl;
                            // Any iframe flag other than 1 is stored as 0.
                            item.isIframe = row.isIframe == 1 ? 1 : 0;
                            item.dateMillis = row.dateMillis;
                            item.tags = row.tags;
                            item.format = row.format;
                            item.xStreamData = row.xStreamData;
                            items.add(item);
                        } catch (Exception ignored) {
                        }
                    }
                    // When every row failed, the save is skipped, so saveRelatedPosts is never
                    // called with an empty list.
                    if (!items.isEmpty()) {
                        viewModel.repository.saveRelatedPosts(items);
                    }
                } else if (!tagRows.isEmpty()) {
                    // Load tag post
                    ArrayList<MuvPostItem> items = new ArrayList<>();
                    // Same field-by-field copy as the content branch, including the iframe flag
                    // normalisation, but reading tag rows.
                    for (int i = 0; i < tagRows.size(); i++) {
                        final MuvPostTag row;
                        try {
                            row = tagRows.get(i);
                            MuvPostItem item = new MuvPostItem();
                            item.postId = row.postId;
                            item.title = row.title;
                            item.timestamp = row.timestamp;
                            item.date = row.date;
                            item.thumb = row.thumb;
                            item.url = row.url;
                            item.thumbFull = row.thumbFull;
                            item.duration = row.duration;
                            item.content = row.content;
                            item.posta = row.posta;
                            item.videoUrl = row.videoUrl;
                            item.isIframe = row.isIframe == 1 ? 1 : 0;
                            item.dateMillis = row.dateMillis;
                            item.tags = row.tags;
                            item.format = row.format;
                            item.xStreamData = row.xStreamData;
                            items.add(item);
                        } catch (Exception ignored) {
                        }
                    }
                    // As above, the save only happens when at least one tag row copied.
                    if (!items.isEmpty()) {
                        viewModel.repository.saveRelatedPosts(items);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
