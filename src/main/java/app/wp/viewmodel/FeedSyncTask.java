package app.wp.viewmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config.AppConfig;
import news.reader.core.data.dao.wp.WpPostDataSourceImpl;
import news.reader.core.data.dao.wp.cache.VideoDao;
import news.reader.core.data.dao.wp.cache.WpPostRowDao;
import news.reader.core.data.entity.wp.WpPostEntity;
import news.reader.core.data.entity.wp.cache.PostEntity;
import news.reader.core.data.entity.wp.cache.SearchVideoEntity;

/**
 * Seeds the related-posts table from cached posts or videos, only when that table is empty.
 */
public final class FeedSyncTask implements Runnable {
    public final RelatedPostsViewModel viewModel;

    public FeedSyncTask(RelatedPostsViewModel wpPostRelatedItems) {
        this.viewModel = wpPostRelatedItems;
    }

    @Override
    public final void run() {
        RelatedPostsViewModel relatedPostsViewModel = this.viewModel;
        Objects.requireNonNull(relatedPostsViewModel);
        // Any exception, including from the emptiness check, ends the task without inserting.
        try {
            // Returns if any related row exists, so a partly filled table is never topped up.
            if (!((WpPostDataSourceImpl) relatedPostsViewModel.repository.database.wpPostDataSource()).findAll().isEmpty()) {
                return;
            }

            // Fill the empty related table from cached posts, or from cached videos when there are no posts.
            int relatedLimit = AppConfig.getApiWpRelatedPerPage() - 1;
            // One less than the per-page setting is passed to both queries; with 10 per page they
            // get 9.
            List<PostEntity> posts = ((WpPostRowDao) relatedPostsViewModel.repository.database.wpPostRowDao()).findRelated(relatedLimit);
            List<SearchVideoEntity> videos = ((VideoDao) relatedPostsViewModel.repository.database.videoDao()).findRelated(relatedLimit);

            if (!posts.isEmpty()) {
                List<WpPostEntity> postEntities = new ArrayList<>();
                for (int i = 0; i < posts.size(); i++) {
                    PostEntity wpPostEntity = null;
                    // A row that fails to copy is skipped and the rest are still copied.
                    try {
                        wpPostEntity = posts.get(i);
                        WpPostEntity postEntity = new WpPostEntity();
                        postEntity.localId = wpPostEntity.localId;
                        postEntity.id = wpPostEntity.id;
                        postEntity.imageThumb = wpPostEntity.imageThumb;
                        postEntity.timestamp = wpPostEntity.timestamp;
                        postEntity.date = wpPostEntity.date;
                        postEntity.title = wpPostEntity.title;
                        postEntity.userId = wpPostEntity.userId;
                        postEntity.link = wpPostEntity.link;
                        postEntity.content = wpPostEntity.content;
                        postEntity.excerpt = wpPostEntity.excerpt;
                        postEntity.authorName = wpPostEntity.authorName;
                        postEntity.categories = wpPostEntity.categories;
                        // Only an exact 1 stays promoted; any other value, such as 2 or -1,
                        // becomes 0.
                        postEntity.promoted = wpPostEntity.promoted == 1 ? 1 : 0;
                        postEntity.featured_media = wpPostEntity.featured_media;
                        postEntity.modified = wpPostEntity.modified;
                        postEntity.nextPage = wpPostEntity.nextPage;
                        postEntities.add(postEntity);
                    } catch (Exception ignore) {
                    }
                }
                // Nothing is inserted when every row failed.
                if (!postEntities.isEmpty()) {
                    relatedPostsViewModel.repository.insertRelatedPosts(postEntities);
                }
            } else if (!videos.isEmpty()) {
                List<WpPostEntity> postEntities = new ArrayList<>();
                for (int i = 0; i < videos.size(); i++) {
                    SearchVideoEntity searchVideoEntity = null;
                    try {
                        searchVideoEntity = videos.get(i);
                        WpPostEntity postEntity = new WpPostEntity();
                        postEntity.localId = searchVideoEntity.localId;
                        postEntity.id = searchVideoEntity.id;
                        postEntity.imageThumb = searchVideoEntity.imageThumb;
                        postEntity.timestamp = searchVideoEntity.timestamp;
                        postEntity.date = searchVideoEntity.date;
                        postEntity.title = searchVideoEntity.title;
                        postEntity.userId = searchVideoEntity.userId;
                        postEntity.link = searchVideoEntity.link;
                        postEntity.content = searchVideoEntity.content;
                        postEntity.excerpt = searchVideoEntity.excerpt;
                        postEntity.authorName = searchVideoEntity.authorName;
                        postEntity.categories = searchVideoEntity.categories;
                        postEntity.promoted = searchVideoEntity.promoted == 1 ? 1 : 0;
                        postEntity.featured_media = searchVideoEntity.featured_media;
                        postEntity.modified = searchVideoEntity.modified;
                        postEntity.nextPage = searchVideoEntity.nextPage;
                        postEntities.add(postEntity);
                    } catch (Exception ignore) {
                    }
                }
                if (!postEntities.isEmpty()) {
                    relatedPostsViewModel.repository.insertRelatedPosts(postEntities);
                }
            }
        } catch (Exception unused) {
        }
    }
}
