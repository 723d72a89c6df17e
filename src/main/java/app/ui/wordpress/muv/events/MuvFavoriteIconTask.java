/*
 * Sets the favorite icon on the Muv detail screen from a lookup result. A non-null row means the
 * post is saved and shows the filled icon; null shows the outline icon. It touches a view, so it
 * must run on the UI thread, which is where MuvFavoriteLoadTask posts it.
 */
package app.ui.wordpress.muv.events;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlarex.R;
import app.main.core.data.model.post.muv.MuvSearchItem;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;

public final class MuvFavoriteIconTask implements Runnable {
    public final MuvSearchItem post;
    public final MuvPostDetailActivity activity;

    public MuvFavoriteIconTask(MuvSearchItem post, MuvPostDetailActivity activity) {
        this.post = post;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MuvSearchItem post = this.post;
        MuvPostDetailActivity activity = this.activity;
        String str = MuvPostDetailActivity.simpleClassName;
        try {
            Drawable icon;
            if (post != null) {
                icon = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
            } else {
                icon = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
            }
            // If getDrawable returns null, the icon already on screen is left unchanged.
            if (icon != null) {
                // Tinting with white gives the filled and outline variants the same colour.
                icon.setTint(ContextCompat.getColor(activity, android.R.color.white));
                activity.favoriteIcon.setImageDrawable(icon);
            }
        } catch (Exception e) {
        }
    }
}
