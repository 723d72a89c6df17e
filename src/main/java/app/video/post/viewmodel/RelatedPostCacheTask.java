/*
 * Seeds the related-video table from cached rows, but only when that table is empty. It reads
 * posts and search videos for the same page index. If any post rows exist, they are copied into
 * RelatedVideoEntity objects; otherwise the video rows are used, and the two sources are never
 * mixed. Each row is copied field by field, a row that throws is skipped, and only a non-empty
 * result is saved through the repository. Any exception outside the per-row blocks ends the run
 * without saving.
 */
package app.video.post.viewmodel;

import app.config.AppConfig;
import com.garlarex.app.model.related.RelatedVideoEntity;

import java.util.ArrayList;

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

            // A table that already holds rows is left alone, so seeding happens only while it is
            // empty, and a later run after it is emptied seeds it again.
            if (!(relatedEntities.isEmpty())) {
                return;
            }

            // The page index is one less than the per-page setting, and the same value goes to
            // both queries; for example, a setting of 10 passes 9.
            final int currentPage = AppConfig.getApiWpRelatedPerPage() - 1;

            var postDao = viewModel.repository.database.wpPostRowDao();
            var postEntities = postDao.getPosts(currentPage);

            var videoDao = viewModel.repository.database.videoDao();
            // Both lists are fetched before either is checked, so this query runs even when the
            // post rows end up being used.
            var videoEntities = videoDao.getSearchVideos(currentPage);

            // Posts take priority: when any post row exists, this branch saves and returns, and
            // the video rows are ignored.
            if (!postEntities.isEmpty()) {
                ArrayList<RelatedVideoEntity> finalEntities = new ArrayList<>();

                for (int i = 0; i < postEntities.size(); i++) {
                    // The try covers one row, so a row that throws is dropped and the loop carries
                    // on with the next.
                    try {
                        var postEntity = postEntities.get(i);

                        RelatedVideoEntity relatedVideoEntity = new RelatedVideoEntity();

                        var title = postEntity.title;
                        var dateMillis = postEntity.dateMillis;
                        var content = postEntity.content;
                        var videoUrl = postEntity.videoUrl;
                        var xStreamData = postEntity.xStreamData;
                        // Any isIframe other than 1 becomes 0 in the copy, for example 2 gives 0.
                        var isIframe = postEntity.isIframe == 1;
                        var thumb = postEntity.thumb;
                        var thumbFull = postEntity.thumbFull;
                        var tags = postEntity.tags;

                        relatedVideoEntity.postId = postEntity.postId;
                        relatedVideoEntity.title = title;
                        relatedVideoEntity.date = postEntity.date;
                        relatedVideoEntity.dateMillis = dateMillis;
                        relatedVideoEntity.content = content;
                        relatedVideoEntity.format = postEntity.format;
                        relatedVideoEntity.duration = postEntity.duration;
                        relatedVideoEntity.posta = postEntity.posta;
                        relatedVideoEntity.thumb = thumb;
                        relatedVideoEntity.thumbFull = thumbFull;
                        relatedVideoEntity.videoUrl = videoUrl;
                        relatedVideoEntity.xStreamData = xStreamData;
                        relatedVideoEntity.isIframe = isIframe ? 1 : 0;
                        relatedVideoEntity.url = postEntity.url;
                        relatedVideoEntity.tags = tags;
                        relatedVideoEntity.timestamp = postEntity.timestamp;

                        finalEntities.add(relatedVideoEntity);
                    }
                    catch (Exception ignored) {
                    }
                }

                // If every row failed, nothing is saved, so saveRelatedEntities is only ever
                // called with at least one entity.
                if (!(finalEntities.isEmpty())) {
                    viewModel.repository.saveRelatedEntities(finalEntities);
                }

                // Returns even when no post row could be copied, so the video rows are not tried
                // as a fallback once posts existed.
                return;
            }

            // Reached only when there are no post rows. With no video rows either, nothing is
            // written and the table stays empty for the next run.
            if (videoEntities.isEmpty()) {
                return;
            }

            ArrayList<RelatedVideoEntity> finalEntities = new ArrayList<>();

            // Same copy rule as for posts: a failing row is skipped and isIframe is stored as 1 or
            // 0.
            for (int i = 0; i < videoEntities.size(); i++) {
                try {
                    var videoEntity = videoEntities.get(i);

                    RelatedVideoEntity relatedVideoEntity = new RelatedVideoEntity();

                    var title = videoEntity.title;
                    var dateMillis = videoEntity.dateMillis;
                    var content = videoEntity.content;
                    var videoUrl = videoEntity.videoUrl;
                    var xStreamData = videoEntity.xStreamData;
                    var isIframe = videoEntity.isIframe == 1;
                    var thumb = videoEntity.thumb;
                    var thumbFull = videoEntity.thumbFull;
                    var tags = videoEntity.tags;

                    relatedVideoEntity.postId = videoEntity.postId;
                    relatedVideoEntity.title = title;
                    relatedVideoEntity.date = videoEntity.date;
                    relatedVideoEntity.dateMillis = dateMillis;
                    relatedVideoEntity.content = content;
                    relatedVideoEntity.format = videoEntity.format;
                    relatedVideoEntity.duration = videoEntity.duration;
                    relatedVideoEntity.posta = videoEntity.posta;
                    relatedVideoEntity.thumb = thumb;
                    relatedVideoEntity.thumbFull = thumbFull;
                    relatedVideoEntity.videoUrl = videoUrl;
                    relatedVideoEntity.xStreamData = xStreamData;
                    relatedVideoEntity.isIframe = isIframe ? 1 : 0;
                    relatedVideoEntity.url = videoEntity.url;
                    relatedVideoEntity.tags = tags;
                    relatedVideoEntity.timestamp = videoEntity.timestamp;

                    finalEntities.add(relatedVideoEntity);
                }
                catch (Exception ignored) {
                }
            }

            // As with posts, a copy in which every row failed saves nothing.
            if (!(finalEntities.isEmpty())) {
                viewModel.repository.saveRelatedEntities(finalEntities);
            }
        }
        catch (Exception ignored) {
        }
    }
}
