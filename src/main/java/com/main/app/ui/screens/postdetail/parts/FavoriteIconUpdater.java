/*
 * Sets the favorite button to a filled or outline heart tinted white, using the record that
 * FavoriteStateLoader looked up.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.main.app.data.model.entity.mub.PostSearchResult;
import com.garlarex.R;

public final class FavoriteIconUpdater implements Runnable {
    public final VideoContextSheet.DeferredTask holder;
    public final PostSearchResult favorite;

    public FavoriteIconUpdater(VideoContextSheet.DeferredTask holder,
                               PostSearchResult favorite) {
        this.holder = holder;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        VideoContextSheet.DeferredTask h = this.holder;
        PostSearchResult fav = this.favorite;
        // Any exception is dropped and the button keeps its previous icon.
        try {
            // The fragment is fetched again because it may be gone by the time this runs; if it is
            // null, J() is false or l() is null, nothing changes.
            VideoContextSheet frag = h.fragmentRef.get();
            if (frag != null && frag.J() && frag.l() != null) {
                Drawable icon;
                // A non-null record gives the filled heart; null, whether not found or a failed
                // lookup, gives the outline.
                if (fav != null) {
                    icon = AppCompatResources.getDrawable(frag.l(),
                            R.drawable.ic_favorite_24dp);
                } else {
                    icon = AppCompatResources.getDrawable(frag.l(),
                            R.drawable.ic_favorite_outline_24dp);
                }
                if (icon != null) {
                    icon.setTint(ContextCompat.getColor(frag.l(),
                            android.R.color.white));
                    frag.favoriteButton.setImageDrawable(icon);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
