/*
 * Seeds the related-posts table only when it holds no rows. It copies rows from the cached post
 * table or, when that yields nothing, from the cached video table into WpPostEntity objects, then
 * inserts them in one batch. Both sources are read before the choice is made. A row whose copy
 * throws is skipped, and any other failure ends the run silently.
 */
package app.wp.viewmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config.AppConfig;
import news.reader.core.data.dao.wp.WpPostDataSourceImpl;
import com.garlarex.app.ads.dao.content.media.VideoDao;
import com.reader.app.data.local.db.video.WpPostRowDao;
import com.garlarex.app.data.entity.WpPostEntity;
import com.reader.app.data.model.wordpress.video.PostEntity;
import app.ads.model.post.SearchVideoEntity;

public final class FeedSyncTask implements Runnable {
    public final RelatedPostsViewModel viewModel;

    public FeedSyncTask(RelatedPostsViewModel wpPostRelatedItems) {
        this.viewModel = wpPostRelatedItems;
    }

    @Override
    public final void run() {
        RelatedPostsViewModel relatedPostsViewModel = this.viewModel;
        // This check is outside the try, so a null view model surfaces as NullPointerException
        // rather than being swallowed.
        Objects.requireNonNull(relatedPostsViewModel);
        try {
            // Any existing row stops the seeding, so a run after a successful seed inserts
            // nothing.
            if (!((WpPostDataSourceImpl) relatedPostsViewModel.repository.database.wpPostDataSource()).findAll().isEmpty()) {
                return;
            }

            // Fill the empty related table from cached posts, or from cached videos when there are no posts.
            int relatedLimit = AppConfig.getApiWpRelatedPerPage() - 1;
            List<PostEntity> posts = ((WpPostRowDao) relatedPostsViewModel.repository.database.wpPostRowDao()).findRelated(relatedLimit);
            List<SearchVideoEntity> videos = ((VideoDao) relatedPostsViewModel.repository.database.videoDao()).findRelated(relatedLimit);

            // The video branch is reached only when the post lookup returned no rows, even if
            // videos were found.
            if (!posts.isEmpty()) {
                List<WpPostEntity> postEntities = new ArrayList<>();
                for (int i = 0; i < posts.size(); i++) {
                    PostEntity wpPostEntity = null;
                    try {
                        wpPostEntity = posts.get(i);
                        WpPostEntity postEntity = new WpPostEntity();
                        postEntity.postId = wpPostEntity.postId;
                        postEntity.title = wpPostEntity.title;
                        postEntity.date = wpPostEntity.date;
                        postEntity.dateMillis = wpPostEntity.dateMillis;
                        postEntity.content = wpPostEntity.content;
                        postEntity.format = wpPostEntity.format;
                        postEntity.duration = wpPostEntity.duration;
                        postEntity.posta = wpPostEntity.posta;
                        postEntity.thumb = wpPostEntity.thumb;
                        postEntity.thumbFull = wpPostEntity.thumbFull;
                        postEntity.videoUrl = wpPostEntity.videoUrl;
                        postEntity.xStreamData = wpPostEntity.xStreamData;
                        // Only an exact 1 stays isIframe; any other value, such as 2 or -1,
                        // becomes 0.
                        postEntity.isIframe = wpPostEntity.isIframe == 1 ? 1 : 0;
                        postEntity.url = wpPostEntity.url;
                        postEntity.tags = wpPostEntity.tags;
                        // The timestamp is copied as is, and it is the first sort key of the
                        // related query in RelatedPostsViewModel, so seeded rows keep their source
                        // ordering.
                        postEntity.timestamp = wpPostEntity.timestamp;
                        // Only rows that copied without throwing reach the batch.
                        postEntities.add(postEntity);
                    } catch (Exception ignore) {
                    }
                }
                // If every row failed to copy, no insert is made.
                if (!postEntities.isEmpty()) {
                    relatedPostsViewModel.repository.insertWpPosts(postEntities);
                }
            } else if (!videos.isEmpty()) {
                List<WpPostEntity> postEntities = new ArrayList<>();
                for (int i = 0; i < videos.size(); i++) {
                    SearchVideoEntity searchVideoEntity = null;
                    try {
                        // Video rows map onto the same WpPostEntity fields as post rows, with
                        // isIframe narrowed to 1 or 0 in the same way.
                        searchVideoEntity = videos.get(i);
                        WpPostEntity postEntity = new WpPostEntity();
                        postEntity.postId = searchVideoEntity.postId;
                        postEntity.title = searchVideoEntity.title;
                        postEntity.date = searchVideoEntity.date;
                        postEntity.dateMillis = searchVideoEntity.dateMillis;
                        postEntity.content = searchVideoEntity.content;
                        postEntity.format = searchVideoEntity.format;
                        postEntity.duration = searchVideoEntity.duration;
                        postEntity.posta = searchVideoEntity.posta;
                        postEntity.thumb = searchVideoEntity.thumb;
                        postEntity.thumbFull = searchVideoEntity.thumbFull;
                        postEntity.videoUrl = searchVideoEntity.videoUrl;
                        postEntity.xStreamData = searchVideoEntity.xStreamData;
                        postEntity.isIframe = searchVideoEntity.isIframe == 1 ? 1 : 0;
                        postEntity.url = searchVideoEntity.url;
                        postEntity.tags = searchVideoEntity.tags;
                        postEntity.timestamp = searchVideoEntity.timestamp;
                        postEntities.add(postEntity);
                    } catch (Exception ignore) {
                    }
                }
                // As in the post branch, the insert runs only when at least one video row was
                // copied.
                if (!postEntities.isEmpty()) {
                    relatedPostsViewModel.repository.insertWpPosts(postEntities);
                }
            }
        } catch (Exception unused) {
        }
    }
}
