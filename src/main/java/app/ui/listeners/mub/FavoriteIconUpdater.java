/*
 * Updates the favorite icon of a MubPostDetailActivity from the result of a database lookup: a
 * non-null post gets the filled icon and null gets the outline icon, each tinted white.
 * LoadPostTask posts it through runOnUiThread, because it changes a view.
 */
package app.ui.listeners.mub;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlarex.R;
import com.main.app.data.model.entity.mub.PostSearchResult;
import app.background.tasks.PlayerActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;

public final class FavoriteIconUpdater implements Runnable {
    public final PostSearchResult post;
    public final MubPostDetailActivity activity;

    public FavoriteIconUpdater(PostSearchResult postSearchResult, MubPostDetailActivity mubPostDetailActivity) {
        this.post = postSearchResult;
        this.activity = mubPostDetailActivity;
    }

    @Override
    public void run() {
        PostSearchResult post = this.post;
        PlayerActivity activity = this.activity;
        // reading the static makes sure MubPostDetailActivity is initialised
        String str = MubPostDetailActivity.TAG;
        try {
            Drawable drawable = post != null ? AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp) : AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
            // A null drawable leaves the current icon unchanged, and any exception is swallowed
            // the same way.
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                activity.favoriteIcon.setImageDrawable(drawable);
            }
        } catch (Exception unused) {
        }
    }
}
