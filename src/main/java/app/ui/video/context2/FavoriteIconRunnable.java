/*
 * Sets VideoContextSheet's favoriteIcon from a lookup result: the filled drawable when favorite is
 * non-null, otherwise the outline drawable, tinted white either way.
 */
package app.ui.video.context2;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlarex.R;
import app.ads.model.post.FavoritePost;

public final class FavoriteIconRunnable implements Runnable {
    public final VideoContextSheet.ContextLoader loader;
    public final FavoritePost favorite;
    public FavoriteIconRunnable(VideoContextSheet.ContextLoader loader, FavoritePost favorite) {
        this.loader = loader;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        VideoContextSheet.ContextLoader loader = this.loader;
        FavoritePost favorite = this.favorite;

        try {
            // The sheet is taken from the loader's weak reference. Nothing is drawn if it has been
            // cleared or J() is false, since the sheet may be gone by the time the lookup
            // finishes.
            final VideoContextSheet sheet = loader.fragmentRef.get();
            if (sheet != null && sheet.J() && sheet.l() != null) {
                Drawable drawable;
                if (favorite != null) {
                    drawable = AppCompatResources.getDrawable(sheet.l(), R.drawable.ic_favorite_24dp);
                } else {
                    drawable = AppCompatResources.getDrawable(sheet.l(), R.drawable.ic_favorite_outline_24dp);
                }

                if (drawable != null) {
                    drawable.setTint(ContextCompat.getColor(sheet.l(), android.R.color.white));
                    sheet.favoriteButton.setImageDrawable(drawable);
                }
            }

        } catch (Exception e) {
        }
    }
}
