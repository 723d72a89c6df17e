/*
 * Looks up the favorite record for the post in h.args and hands the result to a
 * FavoriteIconUpdater, which run posts through runOnUiThread. If the lookup fails or is skipped,
 * the result stays null and the outline icon is shown.
 */
package com.main.app.ui.screens.postdetail.parts;

import com.main.app.data.model.entity.mub.PostSearchResult;
import com.garlarex.app.MyApplication;

// Looks up whether the post is a favorite, then updates the icon on the UI thread.
public final class FavoriteStateLoader implements Runnable {
    public final VideoContextSheet.DeferredTask holder;
    public final VideoContextSheet fragment;

    public FavoriteStateLoader(VideoContextSheet.DeferredTask holder, VideoContextSheet fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VideoContextSheet.DeferredTask h = this.holder;
        VideoContextSheet frag = this.fragment;
        PostSearchResult favorite = null;
        try {
            // The lookup uses the fragment from fragmentRef, but the hand-off below checks the
            // fragment given to the constructor; each needs J() true and a non-null l().
            VideoContextSheet f = h.fragmentRef.get();
            if (f != null && f.J() && f.l() != null) {
                MyApplication myApp = (MyApplication) f.l().getApplicationContext();
                // Bundle.getInt gives 0 when "post_id" is absent; postToBundle in the list
                // fragments writes this key.
                favorite = myApp.getRepository().findFavoriteById(h.args.getInt("post_id"));
            }
        } catch (Exception ignored) {
        }

        try {
            if (frag.J() && frag.l() != null && !frag.l().isFinishing()) {
                frag.l().runOnUiThread(new FavoriteIconUpdater(h, favorite));
            }
        } catch (Exception ignored) {
        }
    }
}
