/*
 * Checks whether the sheet's post is a favorite by looking up post_id from loader.args in the app
 * database. It then posts FavoriteIconRunnable with the result to the UI thread.
 */
package app.ui.video.context2;

import androidx.fragment.app.Fragment;

import com.garlarex.app.MyApplication;
import app.ads.model.post.FavoritePost;

public final class LoadFavoriteRunnable implements Runnable {
    public final VideoContextSheet.ContextLoader loader;
    public final VideoContextSheet fragment;
    public LoadFavoriteRunnable(VideoContextSheet.ContextLoader loader, VideoContextSheet fragment) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FavoritePost f = null;
        VideoContextSheet.ContextLoader loader = this.loader;
        Fragment fragment = this.fragment;

        try {
            // The lookup uses the loader's weak reference, while posting uses the fragment
            // captured here.
            final Fragment sheet = loader.fragmentRef.get();
            if (sheet != null && sheet.J() && sheet.l() != null) {
                f = ((MyApplication) sheet.l().getApplicationContext()).getDatabase().findSavedVideo(loader.args.getInt("post_id"));
            }

        } catch (Exception e) {
            // Any lookup failure counts as not a favorite, so the outline icon is shown.
            f = null;
        }

        try {
            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new FavoriteIconRunnable(loader, f));
            }

        } catch (Exception e) {
        }
    }
}
