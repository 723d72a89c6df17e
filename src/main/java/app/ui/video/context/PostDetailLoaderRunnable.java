/*
 * Looks up whether the post in the loader's arguments is a favorite by reading post_id and
 * querying the application database. It then posts FavoriteIconRunnable to the UI thread with the
 * result. A missing fragment, a failed query or any exception yields null, which the icon runnable
 * draws as the outline icon.
 */
package app.ui.video.context;

import com.garlarex.app.MyApplication;
import app.main.core.data.model.post.muv.MuvSearchItem;

public final class PostDetailLoaderRunnable implements Runnable {
    public final VideoContextFragment.PostLoader task;

    public final VideoContextFragment fragment;

    public PostDetailLoaderRunnable(VideoContextFragment.PostLoader task, VideoContextFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MuvSearchItem favorite;
        try {
            final VideoContextFragment activeFragment = task.fragmentRef.get();
            if (activeFragment != null && activeFragment.J() && activeFragment.l() != null) {
                favorite = ((MyApplication) activeFragment.l().getApplicationContext()).getDatabase()
                        .getFavoriteById(task.args.getInt("post_id"));
            } else {
                favorite = null;
            }
        } catch (Exception e) {
            favorite = null;
        }
        try {
            // Posting checks the directly held fragment rather than fragmentRef, so the icon is
            // still updated with null when the lookup was skipped, as long as fragment.J() holds
            // and l() is not finishing.
            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new FavoriteIconRunnable(task, favorite));
            }
        } catch (Exception ignored) {
        }
    }
}
