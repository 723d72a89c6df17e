package app.video.post.viewmodel;

import app.config.AppConfig;
import app.news.base.data.model.wordpress.video.RelatedVideoEntity;

import java.util.ArrayList;

/**
 * Fills the related-video table from cached posts or, when there are none, from search videos, and
 * does nothing when related rows already exist.
 */
public final class RelatedPostCacheTask implements Runnable {

    public final RelatedVideoViewModel viewModel;
    public RelatedPostCacheTask(RelatedVideoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        try {
            var relatedDao = viewModel.repository.database.relatedVideoDao();
            var relatedEntities = relatedDao.getAll();

            // Only an empty related table gets filled, so a run after a successful one writes
            // nothing.
            if (!(relatedEntities.isEmpty())) {
                return;
            }

            // The page argument is one less than the configured per-page value, for example 10
            // gives 9.
            final int currentPage = AppConfig.getApiWpRelatedPerPage() - 1;

            var postDao = viewModel.repository.database.wpPostRowDao();
            // Both lists are read before either is checked; the video list is used only when the
            // post list is empty.
            var postEntities = postDao.getPosts(currentPage);

            var videoDao = viewModel.repository.database.videoDao();
            var videoEntities = videoDao.getSearchVideos(currentPage);

            // Posts take precedence: once any post exists, videos are ignored, even if every post
            // fails to copy.
            if (!postEntities.isEmpty()) {
                ArrayList<RelatedVideoEntity> finalEntities = new ArrayList<>();

                for (int i = 0; i < postEntities.size(); i++) {
                    // A row that throws is skipped and the loop carries on with the next one.
                    try {
                        var postEntity = postEntities.get(i);

                        RelatedVideoEntity relatedVideoEntity = new RelatedVideoEntity();

                        var id = postEntity.id;
                        var timestamp = postEntity.timestamp;
                        var status = postEntity.status;
                        var lead = postEntity.lead;
                        var content = postEntity.content;
                        // Any hasMedia other than 1 becomes 0 in the copy, for example 2 gives 0.
                        var hasMedia = postEntity.hasMedia == 1;
                        var author = postEntity.author;
                        var accent_color = postEntity.accentColor;
                        var title = postEntity.title;

                        relatedVideoEntity.tags = postEntity.tags;
                        relatedVideoEntity.id = id;
                        relatedVideoEntity.date = postEntity.date;
                        relatedVideoEntity.timestamp = timestamp;
                        relatedVideoEntity.status = status;
                        relatedVideoEntity.link = postEntity.link;
                        relatedVideoEntity.slug = postEntity.slug;
                        relatedVideoEntity.type = postEntity.type;
                        relatedVideoEntity.author = author;
                        relatedVideoEntity.accentColor = accent_color;
                        relatedVideoEntity.lead = lead;
                        relatedVideoEntity.content = content;
                        relatedVideoEntity.hasMedia = hasMedia ? 1 : 0;
                        relatedVideoEntity.imageUrl = postEntity.imageUrl;
                        relatedVideoEntity.title = title;
                        relatedVideoEntity.categories = postEntity.categories;

                        finalEntities.add(relatedVideoEntity);
                    }
                    catch (Exception ignored) {
                    }
                }

                // Saves only when at least one row was copied.
                if (!(finalEntities.isEmpty())) {
                    viewModel.repository.saveRelatedEntities(finalEntities);
                }

                // Returning here keeps the video path from running after posts were handled.
                return;
            }

            if (videoEntities.isEmpty()) {
                return;
            }

            ArrayList<RelatedVideoEntity> finalEntities = new ArrayList<>();

            // Same copy rule as for posts: a failing row is skipped and hasMedia is stored as 1 or
            // 0.
            for (int i = 0; i < videoEntities.size(); i++) {
                try {
                    var videoEntity = videoEntities.get(i);

                    RelatedVideoEntity relatedVideoEntity = new RelatedVideoEntity();

                    var id = videoEntity.id;
                    var timestamp = videoEntity.timestamp;
                    var status = videoEntity.status;
                    var lead = videoEntity.lead;
                    var content = videoEntity.content;
                    var hasMedia = videoEntity.hasMedia == 1;
                    var author = videoEntity.author;
                    var accent_color = videoEntity.accentColor;
                    var title = videoEntity.title;

                    relatedVideoEntity.tags = videoEntity.tags;
                    relatedVideoEntity.id = id;
                    relatedVideoEntity.date = videoEntity.date;
                    relatedVideoEntity.timestamp = timestamp;
                    relatedVideoEntity.status = status;
                    relatedVideoEntity.link = videoEntity.link;
                    relatedVideoEntity.slug = videoEntity.slug;
                    relatedVideoEntity.type = videoEntity.type;
                    relatedVideoEntity.author = author;
                    relatedVideoEntity.accentColor = accent_color;
                    relatedVideoEntity.lead = lead;
                    relatedVideoEntity.content = content;
                    relatedVideoEntity.hasMedia = hasMedia ? 1 : 0;
                    relatedVideoEntity.imageUrl = videoEntity.imageUrl;
                    relatedVideoEntity.title = title;
                    relatedVideoEntity.categories = videoEntity.categories;

                    finalEntities.add(relatedVideoEntity);
                }
                catch (Exception ignored) {
                }
            }

            if (!(finalEntities.isEmpty())) {
                viewModel.repository.saveRelatedEntities(finalEntities);
            }
        }
        catch (Exception ignored) {
        }
    }
}
