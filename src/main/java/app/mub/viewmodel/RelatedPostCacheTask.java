/*
 * Seeds the cached-post table from stored posts when no related posts are stored yet. It reads a
 * limited number of module posts and of related-table posts, then copies the first non-empty list
 * field by field into CachedPost rows. Those rows are inserted in one batch through the
 * repository. Every failure is swallowed, so a failed run ends quietly with nothing reported.
 */
package app.mub.viewmodel;

import app.config.AppConfig;
import com.main.app.common.model.wp.db.CachedPost;
import com.main.app.data.local.entity.posts.MubPost;
import com.main.app.data.model.entity.mub.MubPostRelated;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RelatedPostCacheTask implements Runnable {
    public final RelatedPostsViewModel viewModel;

    public RelatedPostCacheTask(RelatedPostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        RelatedPostsViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);

        try {
            // nothing to do if related posts are already stored
            if (!viewModel.repository.database.mubPostRelatedDb().getAll().isEmpty()) {
                return;
            }

            // get cache posts
            List<MubPost> localPostList;
            List<MubPostRelated> apiPostList;
            // The limit is one less than the related page size: with 10 per page, each query asks
            // for at most 9 posts.
            int limit = AppConfig.getApiWpRelatedPerPage() - 1;
            localPostList = viewModel.repository.database.mubPostDao().getPosts(limit);
            // Both lists are read before either is used, so the related-table query runs even when
            // module posts end up being copied.
            apiPostList = viewModel.repository.database.mubPostRelatedDao().getPosts(limit);

            // copy the module posts into cached posts
            if (!localPostList.isEmpty()) {
                ArrayList<CachedPost> cachedPosts = new ArrayList<>();
                // Each row is copied inside its own try, so a row that throws is skipped and the
                // rest are still copied.
                for (int index = 0; index < localPostList.size(); index++) {
                    try {
                        MubPost post = localPostList.get(index);
                        CachedPost cachedPost = new CachedPost();
                        cachedPost.postId = post.postId;
                        cachedPost.title = post.title;
                        cachedPost.date = post.date;
                        cachedPost.dateMillis = post.dateMillis;
                        cachedPost.content = post.content;
                        cachedPost.format = post.format;
                        cachedPost.duration = post.duration;
                        cachedPost.posta = post.posta;
                        cachedPost.thumb = post.thumb;
                        cachedPost.thumbFull = post.thumbFull;
                        cachedPost.videoUrl = post.videoUrl;
                        cachedPost.xStreamData = post.xStreamData;
                        // Any iframe flag other than exactly 1 is stored as 0.
                        cachedPost.isIframe = post.isIframe == 1 ? 1 : 0;
                        cachedPost.url = post.url;
                        cachedPost.tags = post.tags;
                        cachedPost.timestamp = post.timestamp;
                        cachedPosts.add(cachedPost);
                    } catch (Exception ignored) {
                    }
                }
                // The insert runs only if at least one row survived the copy, so a list whose rows
                // all failed writes nothing.
                if (!cachedPosts.isEmpty()) {
                    viewModel.repository.insertCachedPosts(cachedPosts);
                }
                // Returning here means related-table posts are ignored whenever any module post
                // was found, even if none of them could be copied.
                return;
            }

            // otherwise copy the other stored posts into cached posts
            if (!apiPostList.isEmpty()) {
                ArrayList<CachedPost> cachedPosts = new ArrayList<>();
                // This is the same field-by-field copy as above, fed from the related-table posts,
                // and a failing row is skipped the same way.
                for (int index = 0; index < apiPostList.size(); index++) {
                    try {
                        MubPostRelated post = apiPostList.get(index);
                        CachedPost cachedPost = new CachedPost();
                        cachedPost.postId = post.postId;
                        cachedPost.title = post.title;
                        cachedPost.date = post.date;
                        cachedPost.dateMillis = post.dateMillis;
                        cachedPost.content = post.content;
                        cachedPost.format = post.format;
                        cachedPost.duration = post.duration;
                        cachedPost.posta = post.posta;
                        cachedPost.thumb = post.thumb;
                        cachedPost.thumbFull = post.thumbFull;
                        cachedPost.videoUrl = post.videoUrl;
                        cachedPost.xStreamData = post.xStreamData;
                        // Any iframe flag other than exactly 1 is stored as 0.
                        cachedPost.isIframe = post.isIframe == 1 ? 1 : 0;
                        cachedPost.url = post.url;
                        cachedPost.tags = post.tags;
                        cachedPost.timestamp = post.timestamp;
                        cachedPosts.add(cachedPost);
                    } catch (Exception ignored) {
                    }
                }
                if (!cachedPosts.isEmpty()) {
                    viewModel.repository.insertCachedPosts(cachedPosts);
                }
                return;
            }
        } catch (Exception ignored) {
        }

    }
}
