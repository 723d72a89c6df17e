/*
 * The related mub posts under a post (rows of mub_post_related): a tap opens the post, a long press
 * shows its sheet. The screen under the YouTube player names the two calls openPost/showPostOptions,
 * the one under the player and iframe screens onPostClick/onPostOptionsClick; each name falls back on
 * its twin, so a screen overrides one pair.
 */
package com.main.app.ui.adapter.modules.mub;

import android.app.Activity;

import com.garlarex.R;
import com.main.app.common.model.wp.db.CachedPost;
import com.main.app.ui.adapters.posts.mub.MubRowAdapter;

public class PostAdapter2 extends MubRowAdapter<CachedPost> {
    public interface PostAdapterListener {
        default void openPost(int position) {
            onPostClick(position);
        }

        default void showPostOptions(int position) {
            onPostOptionsClick(position);
        }

        default void onPostClick(int position) {
            openPost(position);
        }

        default void onPostOptionsClick(int position) {
            showPostOptions(position);
        }
    }

    private final PostAdapterListener listener;

    public PostAdapter2(Activity activity, PostAdapterListener listener) {
        super(activity, R.layout.item_mub_post_row);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }

    @Override
    protected void options(int position) {
        listener.showPostOptions(position);
    }
}
