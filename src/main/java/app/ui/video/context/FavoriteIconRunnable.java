/*
 * Sets the fragment's favorite button on the UI thread after a favorite lookup. It shows
 * ic_favorite_24dp when finalFavorite is non-null and ic_favorite_outline_24dp when it is null.
 * The fragment comes from the loader's fragmentRef, so nothing is drawn once that yields null, J()
 * is false or l() is null.
 */
package app.ui.video.context;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlarex.R;
import app.main.core.data.model.post.muv.MuvSearchItem;

public final class FavoriteIconRunnable implements Runnable {
    public final VideoContextFragment.PostLoader task;

    public final MuvSearchItem finalFavorite;

    public FavoriteIconRunnable(VideoContextFragment.PostLoader task, MuvSearchItem finalFavorite) {
        this.task = task;
        this.finalFavorite = finalFavorite;
    }

    @Override
    public final void run() {
        try {
            final VideoContextFragment fragment = task.fragmentRef.get();
            if (fragment != null && fragment.J() && fragment.l() != null) {
                final Drawable drawable;
                if (finalFavorite != null) {
                    drawable = AppCompatResources.getDrawable(fragment.l(), R.drawable.ic_favorite_24dp);
                } else {
                    drawable = AppCompatResources.getDrawable(fragment.l(), R.drawable.ic_favorite_outline_24dp);
                }
                if (drawable != null) {
                    // Each icon is tinted with the platform white before use. A null drawable
                    // skips the update, and any exception is swallowed.
                    drawable.setTint(ContextCompat.getColor(fragment.l(), android.R.color.white));
                    fragment.favoriteButton.setImageDrawable(drawable);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
