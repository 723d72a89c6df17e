/*
 * Sets the favorite icon on the video detail screen from a lookup result. A non-null FavoritePost
 * means the post is saved and shows the filled icon; null shows the outline icon. It changes a
 * view, so it must run on the UI thread, where VideoFavoriteLoadTask posts it.
 */
package app.ui.wordpress.video.events;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlarex.R;
import app.ads.model.post.FavoritePost;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;

public final class VideoFavoriteIconTask implements Runnable {
    public final FavoritePost post;
    public final VideoPostDetailActivity activity;

    public VideoFavoriteIconTask(FavoritePost post, VideoPostDetailActivity activity) {
        this.post = post;
        this.activity = activity;
    }

    @Override
    public final void run() {
        FavoritePost post = this.post;
        VideoPostDetailActivity activity = this.activity;
        String str = VideoPostDetailActivity.simpleClassName;
        try {
            Drawable icon;
            if (post != null) {
                icon = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_24dp);
            } else {
                icon = AppCompatResources.getDrawable(activity, R.drawable.ic_favorite_outline_24dp);
            }
            // If no drawable is returned, the current icon stays as it is.
            if (icon != null) {
                // Both variants are tinted white so they share one colour whatever the drawable's
                // own fill is.
                icon.setTint(ContextCompat.getColor(activity, android.R.color.white));
                activity.favoriteIcon.setImageDrawable(icon);
            }
        } catch (Exception e) {
        }
    }
}
